package com.galrarel.lib.Exceptions;

/**
 * Thrown when a step needs the network and the device is offline.
 */
public class InternetException extends Exception {

    public InternetException(String message) {
        super(message);
    }
}
