package com.fs.bean;

/**
 * BeanException
 * An error of the bean layer with its error code.
 */
public class BeanException extends Exception {
    //~ Instance variables ===================================================

    private int errorCode; // error code
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param message message
     * @param errorCode error code
     */
    public BeanException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    //~ Methods ==============================================================

    public int getErrorCode() {
        return errorCode;
    }
}
