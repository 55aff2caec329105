package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.support.SoapUIException;

/**
 * Thrown when an API definition cannot be read or is not valid; the url names the definition.
 */
public class InvalidDefinitionException extends SoapUIException {

    private String message;

    public InvalidDefinitionException(String message) {
        super(message);
    }

    public InvalidDefinitionException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public InvalidDefinitionException(String url, Throwable cause) {
        super(url == null ? cause.getMessage() : "Invalid definition [" + url + "]: " + cause.getMessage(), cause);
    }

    /**
     * Replaces the message, as when a caller names the API the definition belongs to.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
