package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML tags type.
 *
 * This is a complex type.
 */
public interface TagsConfig extends XmlObject {
    /**
     * The handle string for the tags container in TypeSystemHolder.typeSystem must stay unchanged.
     * Tags are held in document order. insertNewTag(i) shifts later tags up by one, and
     * removeTag(i) shifts them down.
     */
    DocumentFactory<TagsConfig> Factory = new DocumentFactory<TagsConfig>(TypeSystemHolder.typeSystem,
            "tags1b17type");
    /**
     * This depends on Factory above being initialised first.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets array of all "tag" elements
     */
    List<TagConfig> getTagList();

    /**
     * Gets array of all "tag" elements
     */
    TagConfig[] getTagArray();

    /**
     * Gets ith "tag" element
     */
    TagConfig getTagArray(int i);

    /**
     * Returns number of "tag" element
     */
    int sizeOfTagArray();

    /**
     * Sets array of all "tag" element
     */
    void setTagArray(TagConfig[] tagArray);

    /**
     * Sets ith "tag" element
     */
    void setTagArray(int i, TagConfig tag);

    /**
     * Inserts and returns a blank ith "tag" element
     */
    TagConfig insertNewTag(int i);

    /**
     * Appends and returns a blank last "tag" element
     */
    TagConfig addNewTag();

    /**
     * Removes the ith "tag" element
     */
    void removeTag(int i);
}
