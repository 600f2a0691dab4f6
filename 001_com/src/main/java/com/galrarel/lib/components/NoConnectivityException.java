package com.galrarel.lib.components;

import java.io.IOException;

/**
 * NoConnectivityException is an Exception class that is implemented when the internet connectivity
 * is not available
 */

public class NoConnectivityException extends IOException {
    /**
     * Always the same text. The class has no constructor taking a message.
     */
    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
