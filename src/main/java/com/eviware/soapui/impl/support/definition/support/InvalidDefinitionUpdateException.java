package com.eviware.soapui.impl.support.definition.support;

/**
 * Thrown when an API definition may not be replaced by the chosen one (a version downgrade or a
 * change of API type).
 */
public class InvalidDefinitionUpdateException extends RuntimeException {

    public InvalidDefinitionUpdateException(String message) {
        super(message);
    }
}
