package com.fs.bean.misc;

import java.util.logging.Logger;

/**
 * Trace
 * Tracing through java.util.logging.
 */
public class Trace {
    /**
     * debug message, logged at FINE under the source's class name
     *
     * @param source source object
     * @param message message
     */
    public static void debug(Object source, Object message) {
        Logger.getLogger(source.getClass().getName()).fine(String.valueOf(message));
    }

    /**
     * info message
     *
     * @param message message
     */
    public static void info(Object message) {
        Logger.getLogger(Trace.class.getName()).info(String.valueOf(message));
    }
}
