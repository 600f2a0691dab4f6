/*
 * A checked exception that carries a message and either an integer code or a separate throwable,
 * set by two constructors.
 */
package com.galrarel.lib.http;

public class ApiExceptions extends Exception {
    private int code;
    private Throwable throwable;

    public ApiExceptions(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    /**
     * The throwable goes into this class's own field, and code stays 0.
     */
    public ApiExceptions(String detailMessage, Throwable throwable) {
        super(detailMessage);
        this.throwable = throwable;
    }
}
