package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Common base of GraphQLRequestConfig and GraphQLTestRequestConfig. It adds only an optional
 * environmentSpec to AbstractRequestConfig.
 */
public interface GraphQLBaseRequestConfig extends AbstractRequestConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GraphQLBaseRequestConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqlbaserequestdf9btype");
    SchemaType type = Factory.getType();

    /**
     * Gets the "environmentSpec" element
     */
    RequestEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */
    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */
    void setEnvironmentSpec(RequestEnvironmentSpecConfig environmentSpec);

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    RequestEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */
    void unsetEnvironmentSpec();
}
