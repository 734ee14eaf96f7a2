/*
 * Validates a user accessor and resolves program permissions for it. validate checks an expiry
 * flag, then fills the user from a session accessor found by key or from external URL handlers,
 * and fails if no user results. getPermission looks in a permission cache, then in an attached
 * menu tree, then asks a permission URL handler. The three-argument validate combines the menu
 * check with the "launch" permission. Several steps can be switched off through GlobalVariable
 * settings.
 */
package com.fs.bean.util;

import com.fs.bean.BeanException;
import com.fs.bean.SessionException;
import com.fs.bean.menu.MenuItemInterface;
import com.fs.bean.menu.MenuTree;
import com.fs.bean.misc.Trace;
import com.fs.dev.misc.URLReader;
import com.fs.dev.servlet.TheSession;
import com.fs.dom.DOMReader;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class AccessorBean extends AccessBean implements Cloneable, Serializable{
	
	private MenuTree menuTree;
	
	public static void main(String[] args) {
		try{
			AccessorBean bean = new AccessorBean();
			if (args.length>0){
				// The table is cleared so only the key from the command line drives validation.
				bean.fshat.clear();
				bean.setFsKey(args[0]);
				bean.validate();
				System.out.println(bean.toXML());
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	protected void finalize() throws Throwable {
		this.dispose();
		super.finalize();
	}
	protected PermissionBean loadPermission(String program){
		String urlHandler = (String)GlobalVariable.getVariable( "PERMISSION_URL_HANDLER" );
		// Returns null when no handler is configured or the key is missing, so callers get "no
		// permission" rather than an empty bean.
		if (urlHandler==null || urlHandler.trim().equals("") || getFsKey()==null){
			return null;
		}
		try{
			// take parameter to url
			if (urlHandler.indexOf("?")<=0) urlHandler += "?";
			else if (!urlHandler.endsWith("?") && !urlHandler.endsWith("&")) urlHandler += "&";
			// The time and hash seed makes each request URL different.
			urlHandler += "type=xml&key=" + getFsKey() + "&program=" + program + "&seed=" + System.currentTimeMillis() + "-" + hashCode();
			Trace.debug(this, "invoke : " + urlHandler);
			URLReader reader = new URLReader();
			StringBuffer xml = reader.submit( urlHandler );
			Trace.debug(this, xml );
			PermissionBean result = new PermissionBean(program);
			result.loadXML(xml.toString().trim());
			return result;
		}
		catch ( Exception ex ){ 
			ex.printStackTrace();
		}
		// a handler that fails grants nothing
		return new PermissionBean(program);
	}
	public Object clone(){
		try{
			AccessorBean aobject = (AccessorBean)super.clone();
			// fshat is copied so that changes to the clone's table do not reach the original. A
			// failed clone returns null.
			aobject.fshat = (Hashtable)(this.fshat.clone());
			return aobject;
		}
		catch(Exception e){ 
			return null; 
		}
	}
	public void dispose(){
		this.menuTree = null;
		super.dispose();
	}
	public String fetchVersion(){
		return super.fetchVersion() + AccessorBean.class + "=$Revision: FS-20150909-151500 $\n"; 
	}
	public MenuTree getMenuTree() {
		return menuTree;
	}
	/**
	 * Looks up the permission of the program in the cache, then in the menu tree,
	 * then through the permission URL handler.
	 */
	public PermissionBean getPermission(String program, boolean recursive){
		if (program==null) return null;
		Trace.debug(this,this + ", "+ this.permits);
		PermissionBean result = (PermissionBean)this.permits.get(program);
		if (result==null){
			if (this.getMenuTree()!=null){
				// A permission built from the first matching menu item is returned without being
				// cached; only handler results are added to permits.
				if (recursive==false){ 
					MenuItemInterface item = this.getMenuTree().findItem(program);
					if (item!=null){
						result = new PermissionBean(program);
						result.setParameters(item.getParameters());
						result.obtain(item.getPermits());
					}
					else{
						result = this.loadPermission(program);
						this.addPermission(result);
					}
				}
				else{
					// All matching items are merged, and the last item's parameters win. An empty
					// array skips the loop and returns null, and the merged result is not cached.
					MenuItemInterface[] items = this.getMenuTree().findItems(program);
					if (items!=null){
						for (MenuItemInterface item : items) {
							if (result==null) result = new PermissionBean(program);
							result.setParameters(item.getParameters());
							result.obtain(item.getPermits(), true);
						}
						return result;
					}
					else{
						result = this.loadPermission(program);
						this.addPermission(result);
					}
				}
			}
			else{
				result = this.loadPermission(program);
				this.addPermission(result);
			}
		}
		return result;
	}
	public void setMenuTree(MenuTree menuTree) {
		this.menuTree = menuTree;
	}
	public void validate() throws Exception{
		// validate accessor without a request
		this.validate((HttpServletRequest)null);
	}
	public void validate(HttpServletRequest request) throws Exception{
		// Any fsExpired value, even an empty one, ends the session unless VALID_KICKOUT is
		// "false". A non-blank value becomes the message.
		String fsExpired = this.getFsVar("fsExpired");
		if (fsExpired!=null){
			String msg = "Accessor's session was expired";
			if (fsExpired.trim().length()>0) msg = fsExpired;
			String valid = (String)GlobalVariable.getVariable("VALID_KICKOUT");
			if (valid==null || !valid.equalsIgnoreCase("false")){
				throw new SessionException(msg, -4010);
			}
		}
		String valid = (String)GlobalVariable.getVariable("VALID_ACCESSOR");
		// VALID_ACCESSOR=false skips every remaining check.
		if (valid!=null && valid.equalsIgnoreCase("false")){
			return;
		}
		Trace.info(this.getFsUser() + "-FsKey(" + this.getFsKey() + ")" );
			if (this.getFsUser()==null || this.getFsUser().trim().length()<=0){
			// guest mode
			if (this.getFsGuest()!=null && this.getFsGuest().trim().length()>0){
				return;
			}
			AccessBean bean = null;
			if (this.getFsKey()!=null){
			    // The stored session accessor for this key is wrapped into this bean before its
			    // user is tested.
			    bean = TheSession.getAccessorByKey(this.getFsKey());
			    Trace.info(bean);
			    this.wrap(bean);
			}
			Trace.info("accessor bean : " + bean);
			if (bean==null || bean.getFsUser()==null || bean.getFsUser().trim().length()<=0){
				// comma separated list of handlers, e.g.
				// 		ACCESSOR_URL_HANDLER=http://localhost:9080/authenticate.jsp ,http://localhost:9080/authenticate2.jsp
				Object accessorURLs = GlobalVariable.getVariable("ACCESSOR_URL_HANDLER");
				Trace.info("validate : " + this + ", accessor-url : " + accessorURLs);
				if (accessorURLs!=null && accessorURLs.toString().length()>0){
                    StringTokenizer token = new StringTokenizer(accessorURLs.toString(), ",");
					while(token.hasMoreElements()){
					    String urlHandler = token.nextToken().trim();
						// fetch from external
						if (	this.getFsKey()!=null
						&&		(this.getFsUser()==null || this.getFsUser().trim().length()<=0)
						&&		urlHandler!=null 
						&&		urlHandler.trim().length()>0 ){
							try{
								// take parameter to url
								if (urlHandler.indexOf("?")<=0) urlHandler += "?";
								else if (!urlHandler.endsWith("?") && !urlHandler.endsWith("&")) urlHandler += "&";
								urlHandler += "type=xml&key=" + this.getFsKey() + "&seed=" + System.currentTimeMillis() + "-" + hashCode();
								Trace.debug(this, "invoke : " + urlHandler);
								URLReader reader = new URLReader();
								StringBuffer xml = reader.submit( urlHandler );
								Trace.debug(this, xml );
								DOMReader dom = new DOMReader();
								dom.loadXML(xml.toString().trim());
								// The root attributes of the reply are loaded into this bean,
								// which is expected to set the user.
								this.obtain(dom.getRootAttributes());
							}
							catch ( Exception ex ){ 
								ex.printStackTrace();
							}							
						}
					}
				}
			}
		}
		if (	this.getFsUser()!=null 
		&&		this.getFsUser().trim().length()>0 	) return;
		// Reaching here means no source supplied a non-blank user.
		throw new BeanException("Accessor not valid",-4011);
	}
	
    public boolean validate( String progid, boolean verifyMenu, boolean throwing) throws Exception{
        // With verifyMenu, a missing menu tree (-9010) or a program absent from it (-9011) refuses
        // launch.
        if ( verifyMenu ) {
            MenuTree menuTree = getMenuTree();
            if ( menuTree == null ) {
    			if (throwing){
    				throw new BeanException("Launch permisssion is not allow", -9010);
    			}
                return false;
            }
            
            MenuItemInterface item = menuTree.findItem( progid );
		    if ( item == null ) {
	    		if (throwing){
		    		throw new BeanException("Launch permisssion is not allow", -9011);
			    }
                return false;
    		}
        }
        PermissionBean permit = this.getPermission( progid );
		// A null permission allows launch; only an explicit lack of "launch" refuses it (-9009).
		// Without throwing, each refusal returns false.
		if (permit!=null && permit.canDo("launch") == false){
			if (throwing){
				throw new BeanException("Launch permisssion is not allow", -9009);
			}
			return false;
		}
        return true;
    }

}
