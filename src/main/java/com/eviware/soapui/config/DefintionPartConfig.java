package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML definitionPart type.
 *
 * This is a complex type.
 */
public interface DefintionPartConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this type to its schema type by key. "content" holds any XmlObject, while "url" and
     * "type" are strings.
     */
    DocumentFactory<DefintionPartConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "defintionpartf6d1type");
    /**
     * The same SchemaType the factory yields, so Factory must be declared first.
     */
    org.apache.xmlbeans.SchemaType type = DefintionPartConfig.Factory.getType();

    /**
     * Gets the "url" element
     */
    String getUrl();

    /**
     * Gets (as xml) the "url" element
     */
    org.apache.xmlbeans.XmlString xgetUrl();

    /**
     * Sets the "url" element
     */
    void setUrl(String url);

    /**
     * Sets (as xml) the "url" element
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);

    /**
     * Gets the "content" element
     */
    org.apache.xmlbeans.XmlObject getContent();

    /**
     * Sets the "content" element
     */
    void setContent(org.apache.xmlbeans.XmlObject content);

    /**
     * Appends and returns a new empty "content" element
     */
    org.apache.xmlbeans.XmlObject addNewContent();

    /**
     * Gets the "type" element
     */
    String getType();

    /**
     * Gets (as xml) the "type" element
     */
    org.apache.xmlbeans.XmlString xgetType();

    /**
     * Sets the "type" element
     */
    void setType(String type);

    /**
     * Sets (as xml) the "type" element
     */
    void xsetType(org.apache.xmlbeans.XmlString type);
}
