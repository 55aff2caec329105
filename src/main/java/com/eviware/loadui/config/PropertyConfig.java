package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML property.
 * <p/>
 * This is a complex type.
 */
public interface PropertyConfig extends org.apache.xmlbeans.XmlString {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<PropertyConfig> Factory = new DocumentFactory<PropertyConfig>(TypeSystemHolder.typeSystem, "propertyba60type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();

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
    void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Unsets the "type" attribute
     */
    void unsetType();

    /**
     * Gets the "key" attribute
     */
    java.lang.String getKey();

    /**
     * Gets (as xml) the "key" attribute
     */
    org.apache.xmlbeans.XmlString xgetKey();

    /**
     * Sets the "key" attribute
     */
    void setKey(java.lang.String key);

    /**
     * Sets (as xml) the "key" attribute
     */
    void xsetKey(org.apache.xmlbeans.XmlString key);

    /**
     * Gets the "propagates" attribute
     */
    boolean getPropagates();

    /**
     * Gets (as xml) the "propagates" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetPropagates();

    /**
     * True if has "propagates" attribute
     */
    boolean isSetPropagates();

    /**
     * Sets the "propagates" attribute
     */
    void setPropagates(boolean propagates);

    /**
     * Sets (as xml) the "propagates" attribute
     */
    void xsetPropagates(org.apache.xmlbeans.XmlBoolean propagates);

    /**
     * Unsets the "propagates" attribute
     */
    void unsetPropagates();
}
