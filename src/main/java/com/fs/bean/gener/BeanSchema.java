package com.fs.bean.gener;

import com.fs.interfaces.RelatableInterface;

/**
 * BeanSchema
 * The concrete bean; generated beans extend it and keep their fields through setMember.
 */
public class BeanSchema extends BeanSchemaControl {
    //~ Constructors =========================================================

    // default constructor
    public BeanSchema() {
        super();
    }

    /**
     * constructor with parent
     */
    public BeanSchema(RelatableInterface parent) {
        super(parent);
    }

    //~ Methods ==============================================================

    /**
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return super.fetchVersion() + BeanSchema.class + "=$Revision: 1.1 $\n";
    }
}
