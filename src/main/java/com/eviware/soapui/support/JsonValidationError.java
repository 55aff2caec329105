/*
 * Immutable value pairing an error message with a line number, where the message is either given
 * directly or taken from a schema ValidationMessage.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.support.editor.xml.support.ValidationError;
import com.networknt.schema.ValidationMessage;

/**
 * A JSON validation error with the line it was found on (-1 when the line is unknown).
 */
public class JsonValidationError implements ValidationError {
    private final String message;
    private final int lineNumber;

    public JsonValidationError(String message, int lineNumber) {
        this.message = message;
        this.lineNumber = lineNumber;
    }

    public JsonValidationError(ValidationMessage validationMessage, int lineNumber) {
        this(validationMessage.getMessage(), lineNumber);
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public String toString() {
        return lineNumber >= 0 ? "line " + lineNumber + ": " + message : message;
    }
}
