package com.fs.bean.gener;

/**
 * ReformAdapter
 * Reforms a stored value before it is read.
 */
public interface ReformAdapter {
    /**
     * reform value
     *
     * @param evt ReformEvent
     * @return String the reformed value
     */
    public String reformValue(ReformEvent evt);
}
