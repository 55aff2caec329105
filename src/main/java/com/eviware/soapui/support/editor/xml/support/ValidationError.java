package com.eviware.soapui.support.editor.xml.support;

/**
 * A problem found when validating a document, with the line it was found on (-1 when unknown).
 */
public interface ValidationError {

    String getMessage();

    int getLineNumber();
}
