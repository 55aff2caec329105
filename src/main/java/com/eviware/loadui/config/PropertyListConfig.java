package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML propertyList.
 * <p/>
 * This is a complex type.
 */
public interface PropertyListConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<PropertyListConfig> Factory = new DocumentFactory<PropertyListConfig>(TypeSystemHolder.typeSystem, "propertylista462type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets a List of "property" elements
     */
    java.util.List<PropertyConfig> getPropertyList();

    /**
     * Gets array of all "property" elements
     */
    PropertyConfig[] getPropertyArray();

    /**
     * Gets ith "property" element
     */
    PropertyConfig getPropertyArray(int i);

    /**
     * Returns number of "property" element
     */
    int sizeOfPropertyArray();

    /**
     * Sets array of all "property" element
     */
    void setPropertyArray(PropertyConfig[] propertyArray);

    /**
     * Sets ith "property" element
     */
    void setPropertyArray(int i, PropertyConfig property);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "property" element
     */
    PropertyConfig insertNewProperty(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "property" element
     */
    PropertyConfig addNewProperty();

    /**
     * Removes the ith "property" element
     */
    void removeProperty(int i);
}
