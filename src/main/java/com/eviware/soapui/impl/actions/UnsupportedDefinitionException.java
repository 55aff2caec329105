package com.eviware.soapui.impl.actions;

/**
 * Thrown by a silent importer that cannot import a definition; its cause tells why (a
 * CancelException when the user cancelled, a DuplicatedApiException when the API is already in
 * the project).
 */
public class UnsupportedDefinitionException extends RuntimeException {

    public UnsupportedDefinitionException(String message) {
        super(message);
    }

    public UnsupportedDefinitionException(Throwable cause) {
        super(cause);
    }
}
