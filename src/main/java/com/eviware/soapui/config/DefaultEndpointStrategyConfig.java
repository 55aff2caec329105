package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML defaultEndpointStrategy type.
 *
 * This is a complex type.
 */
public interface DefaultEndpointStrategyConfig extends EndpointStrategyConfig {
    /**
     * This type extends EndpointStrategyConfig, so an instance also has that type's optional
     * "type" attribute. This factory yields the derived type, not the base one.
     */
    DocumentFactory<DefaultEndpointStrategyConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "defaultendpointstrategyc119type");
    /**
     * Read from Factory, which must stay declared above it.
     */
    org.apache.xmlbeans.SchemaType type = DefaultEndpointStrategyConfig.Factory.getType();

    /**
     * Gets a list of all "endpoint" elements
     */
    List<EndpointConfig> getEndpointList();

    /**
     * Gets array of all "endpoint" elements
     */
    EndpointConfig[] getEndpointArray();

    /**
     * Gets ith "endpoint" element
     */
    EndpointConfig getEndpointArray(int i);

    /**
     * Returns number of "endpoint" element
     */
    int sizeOfEndpointArray();

    /**
     * Sets array of all "endpoint" element
     */
    void setEndpointArray(EndpointConfig[] endpointArray);

    /**
     * Sets ith "endpoint" element
     */
    void setEndpointArray(int i, EndpointConfig endpoint);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpoint" element
     */
    EndpointConfig insertNewEndpoint(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "endpoint" element
     */
    EndpointConfig addNewEndpoint();

    /**
     * Removes the ith "endpoint" element
     */
    void removeEndpoint(int i);
}
