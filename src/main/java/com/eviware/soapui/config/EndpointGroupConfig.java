package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML endpointGroup type.
 *
 * This is a complex type.
 */
public interface EndpointGroupConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this type to its schema type. It holds an ordered list of endpoint children and an
     * optional "name" attribute, which can be unset and so may be absent.
     */
    DocumentFactory<EndpointGroupConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "endpointgroupf318type");
    /**
     * Read from Factory, which must be declared above it.
     */
    org.apache.xmlbeans.SchemaType type = EndpointGroupConfig.Factory.getType();

    /**
     * Gets a list of all "endpoint" elements
     */
    List<EndpointGroupEndpointConfig> getEndpointList();

    /**
     * Gets array of all "endpoint" elements
     */
    EndpointGroupEndpointConfig[] getEndpointArray();

    /**
     * Gets ith "endpoint" element
     */
    EndpointGroupEndpointConfig getEndpointArray(int i);

    /**
     * Returns number of "endpoint" element
     */
    int sizeOfEndpointArray();

    /**
     * Sets array of all "endpoint" element
     */
    void setEndpointArray(EndpointGroupEndpointConfig[] endpointArray);

    /**
     * Sets ith "endpoint" element
     */
    void setEndpointArray(int i, EndpointGroupEndpointConfig endpoint);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpoint" element
     */
    EndpointGroupEndpointConfig insertNewEndpoint(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "endpoint" element
     */
    EndpointGroupEndpointConfig addNewEndpoint();

    /**
     * Removes the ith "endpoint" element
     */
    void removeEndpoint(int i);

    /**
     * Gets the "name" attribute
     */
    String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * True if has "name" attribute
     */
    boolean isSetName();

    /**
     * Sets the "name" attribute
     */
    void setName(String name);

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Unsets the "name" attribute
     */
    void unsetName();
}
