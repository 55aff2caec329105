package com.eviware.soapui.impl.rest.actions.oauth;

/**
 * Thrown by the parameter validation when a profile lacks a required value or holds a malformed
 * one. Its message names the field and is shown to the user as it is.
 */
public class InvalidOAuthParametersException extends RuntimeException {

    public InvalidOAuthParametersException(String message) {
        super(message);
    }
}
