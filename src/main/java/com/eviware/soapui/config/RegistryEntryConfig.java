package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * One registry entry: a configuration element holding arbitrary XML, plus an optional type name
 * that isSetType tests and unsetType removes. The configuration element has no unset method.
 */
public interface RegistryEntryConfig extends XmlObject
{
    public static final DocumentFactory<RegistryEntryConfig> Factory = new DocumentFactory<RegistryEntryConfig>(
            TypeSystemHolder.typeSystem, "registryentry002dtype");
    SchemaType type = Factory.getType();

    /**
     * Gets the "configuration" element
     */
    XmlObject getConfiguration();

    /**
     * Sets the "configuration" element
     */
    void setConfiguration(XmlObject configuration);

    /**
     * Appends and returns a new empty "configuration" element
     */
    XmlObject addNewConfiguration();

    /**
     * Gets the "type" element
     */
    java.lang.String getType();

    /**
     * Gets (as xml) the "type" element
     */
    org.apache.xmlbeans.XmlString xgetType();

    /**
     * True if has "type" element
     */
    boolean isSetType();

    /**
     * Sets the "type" element
     */
    void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" element
     */
    void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Unsets the "type" element
     */
    void unsetType();

}
