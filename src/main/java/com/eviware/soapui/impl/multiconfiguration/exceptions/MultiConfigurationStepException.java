package com.eviware.soapui.impl.multiconfiguration.exceptions;

/**
 * A failure of a multi-configuration step run whose message is shown to the user.
 */
public class MultiConfigurationStepException extends Exception {
    public MultiConfigurationStepException(String message) {
        super(message);
    }
}
