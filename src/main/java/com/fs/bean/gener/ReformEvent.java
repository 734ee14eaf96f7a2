package com.fs.bean.gener;

import java.util.EventObject;

/**
 * ReformEvent
 * One stored value to reform: field, value, java.sql.Types type, language and force flag.
 */
public class ReformEvent extends EventObject {
    //~ Instance variables ===================================================

    private String field; // field name
    private String value; // value
    private int type; // java.sql.Types
    private String language; // language
    private boolean force; // force reform
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param source bean
     * @param field field name
     * @param value value
     * @param type java.sql.Types
     * @param language language
     * @param force force reform
     */
    public ReformEvent(Object source, String field, String value, int type, String language, boolean force) {
        super(source);
        this.field = field;
        this.value = value;
        this.type = type;
        this.language = language;
        this.force = force;
    }

    //~ Methods ==============================================================

    public String getField() {
        return field;
    }

    public String getLanguage() {
        return language;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isForce() {
        return force;
    }
}
