package com.eviware.soapui.impl.support.definition.support;

/**
 * Thrown when an API definition cannot be read or is not valid; the url names the definition.
 */
public class InvalidDefinitionException extends Exception {

    public InvalidDefinitionException(String message) {
        super(message);
    }

    public InvalidDefinitionException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public InvalidDefinitionException(String url, Throwable cause) {
        super(url == null ? cause.getMessage() : "Invalid definition [" + url + "]: " + cause.getMessage(), cause);
    }
}
