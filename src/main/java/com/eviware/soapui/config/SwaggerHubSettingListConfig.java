package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML swaggerHubSettingList type.
 *
 * This is a complex type.
 */
public interface SwaggerHubSettingListConfig extends XmlObject {
    /**
     * The handle string for this list type in TypeSystemHolder.typeSystem must stay unchanged.
     * Entries are SwaggerHubSettingConfig elements kept in document order. The index-based
     * getters, setters and removeEntry take values from 0 to sizeOfEntryArray() - 1.
     */
    DocumentFactory<SwaggerHubSettingListConfig> Factory = new DocumentFactory<SwaggerHubSettingListConfig>(
            TypeSystemHolder.typeSystem, "swaggerhubsettinglist301ftype");
    /**
     * This is derived from Factory, so it must stay below that declaration.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets array of all "entry" elements
     */
    List<SwaggerHubSettingConfig> getEntryList();

    /**
     * Gets array of all "entry" elements
     */
    SwaggerHubSettingConfig[] getEntryArray();

    /**
     * Gets ith "entry" element
     */
    SwaggerHubSettingConfig getEntryArray(int i);

    /**
     * Returns number of "entry" element
     */
    int sizeOfEntryArray();

    /**
     * Sets array of all "entry" element
     */
    void setEntryArray(SwaggerHubSettingConfig[] entryArray);

    /**
     * Sets ith "entry" element
     */
    void setEntryArray(int i, SwaggerHubSettingConfig entry);

    /**
     * Inserts and returns a blank ith "entry" element
     */
    SwaggerHubSettingConfig insertNewEntry(int i);

    /**
     * Appends and returns a blank last "entry" element
     */
    SwaggerHubSettingConfig addNewEntry();

    /**
     * Removes the ith "entry" element
     */
    void removeEntry(int i);
}
