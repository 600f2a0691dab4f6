/*
 * A checked exception subtype that hands its message and integer code directly to ApiExceptions.
 */
package com.galrarel.lib.http;

public class Unauthorized extends ApiExceptions {
    public Unauthorized(String detailMessage, int code) {
        super(detailMessage, code);
    }
}
