/*
 * A checked exception subtype that passes its message and integer code straight to ApiExceptions.
 */
package com.galrarel.lib.http;

public class BadRequest extends ApiExceptions {

    public BadRequest(String detailMessage, int code) {
        super(detailMessage, code);
    }
}
