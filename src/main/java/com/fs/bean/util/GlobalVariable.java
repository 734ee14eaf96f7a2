package com.fs.bean.util;

/**
 * GlobalVariable
 * Global settings of the framework, taken from the JVM's system properties (-DNAME=value).
 */
public class GlobalVariable {
    /**
     * fetch variable
     *
     * @param name variable name
     * @return Object, null if not set
     */
    public static Object getVariable(String name) {
        return System.getProperty(name);
    }
}
