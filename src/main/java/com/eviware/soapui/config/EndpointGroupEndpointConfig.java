package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML endpoint type within an endpoint group.
 *
 * This is a complex type with simple string content.
 */
public interface EndpointGroupEndpointConfig extends org.apache.xmlbeans.XmlString {
    /**
     * Extends XmlString, so the text content is the endpoint value. "interface" is an optional
     * attribute.
     */
    DocumentFactory<EndpointGroupEndpointConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "endpointgroupendpointad03type");
    /**
     * Same SchemaType as the factory's.
     */
    org.apache.xmlbeans.SchemaType type = EndpointGroupEndpointConfig.Factory.getType();

    /**
     * Gets the "interface" attribute
     */
    String getInterface();

    /**
     * Gets (as xml) the "interface" attribute
     */
    org.apache.xmlbeans.XmlString xgetInterface();

    /**
     * True if has "interface" attribute
     */
    boolean isSetInterface();

    /**
     * Sets the "interface" attribute
     */
    void setInterface(String xinterface);

    /**
     * Sets (as xml) the "interface" attribute
     */
    void xsetInterface(org.apache.xmlbeans.XmlString xinterface);

    /**
     * Unsets the "interface" attribute
     */
    void unsetInterface();
}
