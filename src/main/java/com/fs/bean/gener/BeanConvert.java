package com.fs.bean.gener;

import com.fs.bean.util.BeanUtility;

/**
 * BeanConvert
 * Default BeanConvertInterface; a null value reads as "".
 */
public class BeanConvert implements BeanConvertInterface {
    //~ Static fields/initializers ===========================================

    private static final BeanConvert instance = new BeanConvert(); // shared instance
    //~ Instance variables ===================================================

    private String value = null; // field value
    private String identifier = null; // identifier
    private String factor = null; // factor (field name)
    private String language = null; // language
    //~ Constructors =========================================================

    // default constructor
    public BeanConvert() {
        super();
    }

    /**
     * constructor
     *
     * @param value field value
     * @param identifier identifier
     * @param factor field name
     * @param language language
     */
    public BeanConvert(String value, String identifier, String factor, String language) {
        super();
        this.value = value;
        this.identifier = identifier;
        this.factor = factor;
        this.language = language;
    }

    //~ Methods ==============================================================

    /**
     * fetch shared instance
     *
     * @return BeanConvert
     */
    public static BeanConvert getInstance() {
        return instance;
    }

    public void assign(String value) {
        this.value = value;
    }

    public void identify(String identifier) {
        this.identifier = identifier;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * fetch identifier
     *
     * @return String
     */
    public String getIdentify() {
        return identifier;
    }

    public String asString() {
        return (value == null) ? "" : value;
    }

    public String asUnicode() {
        return BeanUtility.nativeToUnicode(asString());
    }

    public String asNative() {
        return BeanUtility.unicodeToNative(asString());
    }
}
