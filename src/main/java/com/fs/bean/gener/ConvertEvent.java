package com.fs.bean.gener;

import java.util.EventObject;

/**
 * ConvertEvent
 * One value on its way out: field, converted value and converter code.
 */
public class ConvertEvent extends EventObject {
    //~ Instance variables ===================================================

    private String field; // field name
    private String value; // value
    private int converter; // converter code
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param source bean
     * @param field field name
     * @param value value
     * @param converter converter (-1: unknown; 0: unicode; 1: native)
     */
    public ConvertEvent(Object source, String field, String value, int converter) {
        super(source);
        this.field = field;
        this.value = value;
        this.converter = converter;
    }

    //~ Methods ==============================================================

    public int getConverter() {
        return converter;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
