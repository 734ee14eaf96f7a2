package com.fs.bean.gener;

/**
 * BeanField
 * Schema of one field: name, java.sql.Types type, label and calculated flag.
 */
public class BeanField implements BeanFieldInterface {
    //~ Instance variables ===================================================

    private String name; // field name
    private int type; // java.sql.Types
    private String label; // field label
    private boolean calculated; // calculated field
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param name field name
     * @param type java.sql.Types
     * @param label field label
     * @param calculated calculated field
     */
    public BeanField(String name, int type, String label, boolean calculated) {
        super();
        this.name = name;
        this.type = type;
        this.label = label;
        this.calculated = calculated;
    }

    //~ Methods ==============================================================

    /**
     * fetch label
     *
     * @return String
     */
    public String getLabel() {
        return label;
    }

    /**
     * fetch name
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * fetch type
     *
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * check calculated field
     *
     * @return boolean
     */
    public boolean isCalculated() {
        return calculated;
    }

    /**
     * change calculated flag
     *
     * @param calculated boolean
     */
    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }
}
