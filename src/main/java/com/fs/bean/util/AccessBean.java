package com.fs.bean.util;

import java.util.Hashtable;

/**
 * AccessBean
 * An accessor: its fs variables and the permissions of its programs.
 */
public class AccessBean extends GlobalBean implements Cloneable {
    //~ Instance variables ===================================================

    protected Hashtable<String, PermissionBean> permits = new Hashtable<String, PermissionBean>(); // program -> permission
    //~ Methods ==============================================================

    /**
     * add permission; null is ignored
     *
     * @param permission PermissionBean
     */
    public void addPermission(PermissionBean permission) {
        if (permission != null) {
            permits.put(permission.getProgram(), permission);
        }
    }

    /**
     * dispose elements
     */
    public void dispose() {
        permits.clear();
        super.dispose();
    }

    /**
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return super.fetchVersion() + AccessBean.class + "=$Revision: 1.1 $\n";
    }

    /**
     * fetch permission
     *
     * @param program program id
     * @return PermissionBean
     */
    public PermissionBean getPermission(String program) {
        return getPermission(program, false);
    }

    /**
     * fetch permission
     *
     * @param program program id
     * @param recursive take every menu item of the program
     * @return PermissionBean, null if none
     */
    public PermissionBean getPermission(String program, boolean recursive) {
        return (program == null) ? null : permits.get(program);
    }

    /**
     * copy the fs variables and permissions of another accessor
     *
     * @param bean AccessBean
     */
    public void wrap(AccessBean bean) {
        if (bean == null)
            return;

        fshat.putAll(bean.fshat);
        permits.putAll(bean.permits);
    }
}
