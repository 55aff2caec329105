package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML tag type.
 *
 * This is a complex type.
 */
public interface TagConfig extends XmlObject {
    /**
     * The handle string for the tag type in TypeSystemHolder.typeSystem must stay unchanged. No
     * isSet or unset accessors are declared for id or name, so callers can only read or overwrite
     * them.
     */
    DocumentFactory<TagConfig> Factory = new DocumentFactory<TagConfig>(TypeSystemHolder.typeSystem,
            "tag7ea8type");
    SchemaType type = Factory.getType();

    /**
     * Gets the "id" element
     */
    String getId();

    /**
     * Gets (as xml) the "id" element
     */
    XmlString xgetId();

    /**
     * Sets the "id" element
     */
    void setId(String id);

    /**
     * Sets (as xml) the "id" element
     */
    void xsetId(XmlString id);

    /**
     * Gets the "name" element
     */
    String getName();

    /**
     * Gets (as xml) the "name" element
     */
    XmlString xgetName();

    /**
     * Sets the "name" element
     */
    void setName(String name);

    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(XmlString name);
}
