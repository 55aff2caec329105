package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Request stored under a GraphQL operation. It adds an optional "method" attribute to the base
 * request.
 */
public interface GraphQLRequestConfig extends GraphQLBaseRequestConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GraphQLRequestConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqlrequest89aatype");
    SchemaType type = Factory.getType();

    /**
     * Gets the "method" attribute
     */
    java.lang.String getMethod();

    /**
     * Gets (as xml) the "method" attribute
     */
    org.apache.xmlbeans.XmlString xgetMethod();

    /**
     * True if has "method" attribute
     */
    boolean isSetMethod();

    /**
     * Sets the "method" attribute
     */
    void setMethod(java.lang.String method);

    /**
     * Sets (as xml) the "method" attribute
     */
    void xsetMethod(org.apache.xmlbeans.XmlString method);

    /**
     * Unsets the "method" attribute
     */
    void unsetMethod();
}
