package com.eviware.soapui.impl.support.definition;

import com.eviware.soapui.impl.support.AbstractInterface;

import java.util.Map;

/**
 * A definition (WSDL, WADL, Swagger, OpenAPI, GraphQL schema, ...) as loaded for an interface.
 */
public interface InterfaceDefinition<T extends AbstractInterface<?>> {

    /**
     * The interface the definition belongs to; null for a definition loaded on its own.
     */
    T getInterface();

    /**
     * The URL of the root document.
     */
    String getUrl();

    /**
     * The kind of the definition, as stored with the cached documents (such as
     * "https://swagger.io/openapiv3/specification").
     */
    String getType();

    /**
     * The text of the loaded documents by their URL, the root first.
     */
    Map<String, String> getParts();
}
