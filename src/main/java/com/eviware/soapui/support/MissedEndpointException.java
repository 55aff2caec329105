package com.eviware.soapui.support;

/**
 * Thrown when a request is submitted without an endpoint.
 */
public class MissedEndpointException extends Exception {
    public MissedEndpointException(String message) {
        super(message);
    }
}
