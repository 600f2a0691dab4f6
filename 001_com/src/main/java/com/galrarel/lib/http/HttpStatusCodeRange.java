/*
 * Four constants that name the success, client-error, server-error and unknown status-code ranges.
 */
package com.galrarel.lib.http;

public enum HttpStatusCodeRange {
    SUCCESS_RANGE,
    CLIENT_ERROR_RANGE,
    SERVER_ERROR_RANGE,
    UNKNOWN
}
