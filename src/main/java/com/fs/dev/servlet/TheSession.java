package com.fs.dev.servlet;

import com.fs.bean.util.AccessBean;

import java.util.Hashtable;

/**
 * TheSession
 * The accessors signed in, by key.
 */
public class TheSession {
    //~ Static fields/initializers ===========================================

    private static final Hashtable<String, AccessBean> accessors = new Hashtable<String, AccessBean>(); // key -> accessor

    //~ Methods ==============================================================

    /**
     * register accessor under its key
     *
     * @param bean AccessBean
     */
    public static void addAccessor(AccessBean bean) {
        if ((bean != null) && (bean.getFsKey() != null)) {
            accessors.put(bean.getFsKey(), bean);
        }
    }

    /**
     * fetch accessor
     *
     * @param key accessor key
     * @return AccessBean, null if not signed in
     */
    public static AccessBean getAccessorByKey(String key) {
        return (key == null) ? null : accessors.get(key);
    }
}
