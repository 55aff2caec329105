package com.eviware.soapui.impl.support.definition;

/**
 * Reads the documents of an interface definition: the root document at the base URI and the
 * documents it refers to.
 */
public interface DefinitionLoader {

    /**
     * The URL or file path of the definition's root document.
     */
    String getBaseURI();

    /**
     * The text of the document at uri (a URL or a file path).
     */
    String loadDefinition(String uri) throws Exception;
}
