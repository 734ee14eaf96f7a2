package com.fs.bean.gener;

/**
 * BeanFieldConvertable
 * A bean whose fields are read through a converter.
 */
public interface BeanFieldConvertable {
    /**
     * output data by field name
     *
     * @param fieldName field name
     * @return BeanConvertInterface
     */
    public BeanConvertInterface getFieldByName(String fieldName);
}
