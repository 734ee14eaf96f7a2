package com.fs.bean.gener;

/**
 * BeanWrapInterface
 * A bean that wraps another one.
 */
public interface BeanWrapInterface {
    /**
     * fetch class name of the wrapped bean
     *
     * @return String
     */
    public String getWrapper();
}
