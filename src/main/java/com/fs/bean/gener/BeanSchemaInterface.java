package com.fs.bean.gener;

import java.util.Properties;

/**
 * BeanSchemaInterface
 * What a bean shows to the bean that wraps it.
 */
public interface BeanSchemaInterface {
    /**
     * fetch collection class
     *
     * @return Class
     */
    public Class collectClass();

    /**
     * fetch container class
     *
     * @return Class
     */
    public Class containClass();

    /**
     * fetch action
     *
     * @return String
     */
    public String getAction();

    /**
     * fetch properties
     *
     * @return Properties
     */
    public Properties getProperties();

    /**
     * fetch tag
     *
     * @return String
     */
    public String getTag();
}
