package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML driverConfig type.
 *
 * This is a complex type.
 */
public interface DriverConfigConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this type to its schema type. Each driver has a "name" element and a
     * "connectionTemplateString" element, both plain strings.
     */
    DocumentFactory<DriverConfigConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "driverconfig30c6type");
    /**
     * Read from Factory, which must be declared above it.
     */
    org.apache.xmlbeans.SchemaType type = DriverConfigConfig.Factory.getType();

    /**
     * Gets the "name" element
     */
    String getName();

    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * Sets the "name" element
     */
    void setName(String name);

    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Gets the "connectionTemplateString" element
     */
    String getConnectionTemplateString();

    /**
     * Gets (as xml) the "connectionTemplateString" element
     */
    org.apache.xmlbeans.XmlString xgetConnectionTemplateString();

    /**
     * Sets the "connectionTemplateString" element
     */
    void setConnectionTemplateString(String connectionTemplateString);

    /**
     * Sets (as xml) the "connectionTemplateString" element
     */
    void xsetConnectionTemplateString(org.apache.xmlbeans.XmlString connectionTemplateString);
}
