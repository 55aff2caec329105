package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML endpointStrategy type.
 *
 * This is a complex type.
 */
public interface EndpointStrategyConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds the base strategy type. DefaultEndpointStrategyConfig extends it, so the optional
     * "type" attribute also appears there.
     */
    DocumentFactory<EndpointStrategyConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "endpointstrategya268type");
    /**
     * Taken from Factory after it is initialised.
     */
    org.apache.xmlbeans.SchemaType type = EndpointStrategyConfig.Factory.getType();

    /**
     * Gets the "type" attribute
     */
    String getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();

    /**
     * True if has "type" attribute
     */
    boolean isSetType();

    /**
     * Sets the "type" attribute
     */
    void setType(String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Unsets the "type" attribute
     */
    void unsetType();
}
