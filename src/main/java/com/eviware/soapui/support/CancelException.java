package com.eviware.soapui.support;

/**
 * Thrown when the user cancels a running job.
 */
public class CancelException extends Exception {
    public CancelException() {
        super();
    }

    public CancelException(Throwable cause) {
        super(cause);
    }
}
