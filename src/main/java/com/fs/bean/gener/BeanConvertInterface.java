package com.fs.bean.gener;

/**
 * BeanConvertInterface
 * Holds one field's value and gives it as plain, Unicode or native text.
 */
public interface BeanConvertInterface {
    /**
     * change value
     *
     * @param value String
     */
    public void assign(String value);

    /**
     * change identifier
     *
     * @param identifier String
     */
    public void identify(String identifier);

    /**
     * change factor (the field name)
     *
     * @param factor String
     */
    public void setFactor(String factor);

    /**
     * change language
     *
     * @param language String
     */
    public void setLanguage(String language);

    /**
     * value as it is
     *
     * @return String
     */
    public String asString();

    /**
     * value as Unicode text
     *
     * @return String
     */
    public String asUnicode();

    /**
     * value as native text
     *
     * @return String
     */
    public String asNative();
}
