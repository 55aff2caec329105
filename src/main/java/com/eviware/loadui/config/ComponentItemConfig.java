package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML componentItem.
 * <p/>
 * This is a complex type.
 */
public interface ComponentItemConfig extends ModelItemConfig {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ComponentItemConfig> Factory = new DocumentFactory<ComponentItemConfig>(TypeSystemHolder.typeSystem, "componentiteme117type");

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
     * Sets the "type" attribute
     */
    void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Gets the "category" attribute
     */
    java.lang.String getCategory();

    /**
     * Gets (as xml) the "category" attribute
     */
    org.apache.xmlbeans.XmlString xgetCategory();

    /**
     * True if has "category" attribute
     */
    boolean isSetCategory();

    /**
     * Sets the "category" attribute
     */
    void setCategory(java.lang.String category);

    /**
     * Sets (as xml) the "category" attribute
     */
    void xsetCategory(org.apache.xmlbeans.XmlString category);

    /**
     * Unsets the "category" attribute
     */
    void unsetCategory();
}
