package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Test-step variant of the GraphQL request. It has the same optional "method" attribute as
 * GraphQLRequestConfig.
 */
public interface GraphQLTestRequestConfig extends GraphQLBaseRequestConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GraphQLTestRequestConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqltestrequest885ctype");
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
