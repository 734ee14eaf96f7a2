package com.fs.interfaces;

/**
 * RelatableInterface
 * An object that knows the object it belongs to.
 */
public interface RelatableInterface {
    /**
     * fetch parent
     *
     * @return RelatableInterface
     */
    public RelatableInterface getParent();
}
