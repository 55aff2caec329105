package com.eviware.soapui.impl.support.definition;

import java.util.List;

/**
 * The documents of a loaded definition kept with an interface, so that a project can be opened
 * without reaching the definition's URL again.
 */
public interface DefinitionCache {

    /**
     * True when the cache holds the root document with content.
     */
    boolean validate();

    /**
     * The URL of the root document, or null when nothing is cached.
     */
    String getRootUrl();

    /**
     * The URLs of the cached documents, the root first.
     */
    List<String> getPartUrls();

    /**
     * The cached text of the document at url, or null when it is not cached.
     */
    String getContent(String url);

    /**
     * Replaces the cached documents with those of the definition.
     */
    void update(InterfaceDefinition<?> definition);

    void clear();
}
