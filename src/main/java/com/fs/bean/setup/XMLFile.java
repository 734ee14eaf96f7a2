/*
 * Loads an XML document, merges a table of string properties into it, and writes it back out. open
 * or openResource parses the file or classpath resource into doc through a lazily created
 * DOMWriter. setProperty fills the table. write or saveAs first calls createElement to copy every
 * property into doc, then serializes doc. A document must be opened before any write.
 */
package com.fs.bean.setup;

import com.fs.dev.version.VersionAdapter;
import com.fs.dom.DOMWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class XMLFile extends VersionAdapter implements Serializable {
    /**
     * Pending properties keyed by element tag name; the values are Strings.
     */
    private Hashtable hat = new Hashtable();
    private String filename = null;
    private org.w3c.dom.Document doc = null;
    private DOMWriter writer = null;

public XMLFile() {
	super();
}
/**
 * Each map key names an element. If the first element with that tag has no children, a text node
 * is added. If its first child is text, that text is replaced. Otherwise, or when no such element
 * exists, a new element is appended under the root. For example, key TSO_KEY with value TSO turns
 * <TSO_KEY>old</TSO_KEY> into <TSO_KEY>TSO</TSO_KEY>, or adds that element if absent.
 */
protected void createElement(Map map, org.w3c.dom.Document doc) throws Exception{

	if (hat==null) return;
	if (doc==null) return;

	Iterator it = map.keySet().iterator();
	while(it.hasNext()){
		Object key = it.next();
		Object value = map.get(key);
		boolean found = false;
		org.w3c.dom.NodeList list = doc.getElementsByTagName(key.toString());
		if (list!=null && list.getLength()>0){
			org.w3c.dom.Node node = list.item(0);
			if (node != null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE){
				org.w3c.dom.Node child = node.getFirstChild();
				if (child==null){
					node.appendChild(doc.createTextNode(value.toString()));
					found = true;
				}
				else if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE){
					child.setNodeValue(value.toString());
					found = true;
				}
			}
		}
		if (!found){
			org.w3c.dom.Node node = doc.createElement(key.toString());
			org.w3c.dom.Text text = doc.createTextNode(value.toString());
			node.appendChild(text);
			doc.getDocumentElement().appendChild(node);
		}
	}
}
public Enumeration elements(){
	return hat.elements();
}
public String fetchVersion(){
	return super.fetchVersion() + XMLFile.class + "=$Revision: 1.1 $\n";
}
/**
 * @return java.lang.String
 */
public String getFilename() {
	return filename;
}
/**
 * @return java.lang.String
 */
public String getProperty(String key) {
	// The cast holds because setProperty only stores Strings.
	return (String)hat.get(key);
}
/**
 * @return com.fs.dom.DOMWriter
 */
public DOMWriter getWriter() {
    if (writer==null) writer = new DOMWriter();
    return writer;
}
public Enumeration keys(){
	return hat.keys();
}
public org.w3c.dom.Document loadXML(InputStream is) throws Exception{
	return getWriter().loadXML(is);
}
public static void main(String[] args) {
	try{
		if (args.length>0){
			boolean openAsResource = false;
			String asfile = null;
			XMLFile f = new XMLFile();
			int isz=args.length;
			for(int i=0; i<isz; i++){
				String para = args[ i ];
				if (para.equalsIgnoreCase("-f")){
					if (args.length > (i+1)){
						f.setFilename(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-s")){
					if (args.length > (i+1)){
						asfile = args[i+1];
					}
				}
				else if (para.equalsIgnoreCase("-rs")){
					openAsResource = true;
				}
			}

			if (openAsResource){
				f.openResource();
			}
			else{
				f.open();
			}

			// Two fixed properties are set after opening, so they are merged into whatever file is
			// saved.
			f.setProperty("LANGUAGE_ENCODING", "windows-874");
			f.setProperty("TSO_KEY", "TSO");
			
			// Without -s nothing is written.
			if (asfile!=null){
				f.saveAs(asfile);
			}
			return;
		}
		System.out.println("USAGE : " + XMLFile.class);
		System.out.println("\t-f input file");
		System.out.println("\t-s save as file");
		System.out.println("\t-rs open as resource");
	}
	catch (Exception ex){
		ex.printStackTrace();
	}
}
public void open() throws Exception{
	this.open(this.getFilename());
}
public void open(String fileName) throws Exception{
	this.doc = this.loadXML(new FileInputStream(fileName));
}
public java.net.URL openResource() throws Exception{
	return this.openResource(this.getFilename());
}
public java.net.URL openResource(String fileName) throws Exception{

	ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	// A missing resource returns null and leaves any earlier doc unchanged.
	java.net.URL url = classLoader.getResource(fileName);
	if (url!=null){
	    this.doc = this.loadXML(url.openStream());
	}
	return url;
}
public void saveAs(String asfilename) throws Exception{
	System.out.println("save as " + asfilename) ;
	this.write(new FileOutputStream(asfilename));
}
public void saveAs(java.net.URL url) throws Exception{
	if (url==null) return;
	System.out.println("save as " + url.toString()) ;
	// The URL's path part is used as a local file name.
	this.write(new FileOutputStream(url.getFile()));
}
/**
 * @param filename java.lang.String
 */
public void setFilename(String filename) {
	this.filename = filename;
}
public void setProperty(String key, String value) {
    if (key==null) return;
    // Hashtable rejects null values, so null is stored as an empty string.
    if (value==null) value = "";
    hat.put(key, value);
}
public void write() throws Exception{
	this.write(new FileOutputStream(this.getFilename()));
}
public void write(java.io.OutputStream out) throws Exception{

	// A null stream is ignored, but a missing document is an error.
	if (out==null) return;
	if (doc==null) throw new Exception("Document do not opened");

	// Merging happens on every write, so properties set after opening still reach the output.
	this.createElement(hat, doc);
	this.getWriter().setOutputStream(out);
	this.getWriter().write(doc);
}
}
