package com.fs.bean.util;

import com.fs.dev.version.VersionAdapter;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * GlobalBean
 * The user's bean: the fs variables (fsKey, fsUser, fsGuest, fsLanguage, ...) of an accessor.
 */
public class GlobalBean extends VersionAdapter {
    //~ Instance variables ===================================================

    protected Hashtable<String, String> fshat = new Hashtable<String, String>(); // fs variables
    //~ Methods ==============================================================

    /**
     * dispose elements
     */
    public void dispose() {
        fshat.clear();
        super.dispose();
    }

    /**
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return super.fetchVersion() + GlobalBean.class + "=$Revision: 1.1 $\n";
    }

    public String getFsGuest() {
        return getFsVar("fsGuest");
    }

    public String getFsKey() {
        return getFsVar("fsKey");
    }

    public String getFsLanguage() {
        return getFsVar("fsLanguage");
    }

    public String getFsUser() {
        return getFsVar("fsUser");
    }

    /**
     * fetch fs variable
     *
     * @param name variable name
     * @return String, null if not set
     */
    public String getFsVar(String name) {
        return (name == null) ? null : fshat.get(name);
    }

    /**
     * obtain fs variables, e.g. the root attributes that an accessor service returns
     *
     * @param map variables
     */
    public void obtain(Map map) {
        if (map == null)
            return;

        for (Object key : map.keySet()) {
            Object value = map.get(key);

            if ((key != null) && (value != null)) {
                fshat.put(key.toString(), value.toString());
            }
        }
    }

    /**
     * change key; null removes it
     *
     * @param key String
     */
    public void setFsKey(String key) {
        if (key == null) {
            fshat.remove("fsKey");
        } else {
            fshat.put("fsKey", key);
        }
    }

    /**
     * fs variables as attributes of one root element
     *
     * @return String
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder("<root");

        for (Map.Entry<String, String> entry : new TreeMap<String, String>(fshat).entrySet()) {
            buf.append(" ").append(entry.getKey()).append("=\"").append(BeanUtility.preserveXML(entry.getValue()))
               .append("\"");
        }

        return buf.append("/>").toString();
    }
}
