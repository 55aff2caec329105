package com.eviware.soapui.support;

/**
 * A failure of the program's own work, with a message for the user.
 */
public class SoapUIException extends Exception {
    public SoapUIException(String message) {
        super(message);
    }

    public SoapUIException(String message, Throwable cause) {
        super(message, cause);
    }
}
