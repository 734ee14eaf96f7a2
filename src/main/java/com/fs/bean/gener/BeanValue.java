package com.fs.bean.gener;

/**
 * BeanValue
 * The text of one field.
 */
public class BeanValue {
    //~ Instance variables ===================================================

    private String value = null; // field value
    //~ Constructors =========================================================

    // default constructor
    public BeanValue() {
        super();
    }

    //~ Methods ==============================================================

    /**
     * fetch value
     *
     * @return String
     */
    public String getValue() {
        return value;
    }

    /**
     * change value
     *
     * @param value String
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * toString
     *
     * @return String
     */
    public String toString() {
        return value;
    }
}
