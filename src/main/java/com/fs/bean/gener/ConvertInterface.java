package com.fs.bean.gener;

/**
 * ConvertInterface
 * Changes the values that the JSON and XML writers give out.
 */
public interface ConvertInterface {
    /**
     * convert element
     *
     * @param evt ConvertEvent
     * @return String the value to write
     */
    public String convertElement(ConvertEvent evt);
}
