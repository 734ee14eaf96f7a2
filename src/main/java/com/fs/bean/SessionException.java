package com.fs.bean;

/**
 * SessionException
 * The accessor's session is no longer valid.
 */
public class SessionException extends BeanException {
    /**
     * constructor
     *
     * @param message message
     * @param errorCode error code
     */
    public SessionException(String message, int errorCode) {
        super(message, errorCode);
    }
}
