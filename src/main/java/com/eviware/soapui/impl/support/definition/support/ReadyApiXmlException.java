package com.eviware.soapui.impl.support.definition.support;

/**
 * Thrown when an XML definition (WADL, WSDL) cannot be loaded; the kind tells which.
 */
public class ReadyApiXmlException extends Exception {

    public enum ExceptionKind {
        WADL,
        WSDL
    }

    private final ExceptionKind kind;

    public ReadyApiXmlException(ExceptionKind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public ExceptionKind getKind() {
        return kind;
    }
}
