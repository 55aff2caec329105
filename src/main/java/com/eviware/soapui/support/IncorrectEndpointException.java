package com.eviware.soapui.support;

/**
 * Thrown when a request is submitted to an endpoint that is not a valid URL.
 */
public class IncorrectEndpointException extends Exception {
    public IncorrectEndpointException(String message) {
        super(message);
    }
}
