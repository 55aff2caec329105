package com.eviware.soapui.impl.actions;

/**
 * The cause of an UnsupportedDefinitionException when the imported API is already in the
 * project; its message is shown if no other importer succeeds.
 */
public class DuplicatedApiException extends Exception {

    public DuplicatedApiException(String message) {
        super(message);
    }
}
