package com.fs.bean.gener;

/**
 * BeanFieldInterface
 * Schema of one field.
 */
public interface BeanFieldInterface {
    /**
     * fetch type
     *
     * @return int (java.sql.Types)
     */
    public int getType();
}
