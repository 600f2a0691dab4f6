/*
 * A checked exception subtype that forwards its message and integer code unchanged to
 * ApiExceptions.
 */
package com.galrarel.lib.http;

public class Forbidden extends ApiExceptions {
    public Forbidden(String detailMessage, int code) {
        super(detailMessage, code);
    }
}
