package org.belroNor.testing.x2003.x03.monitorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one configuration element.
 *
 * This is a complex type.
 */
public interface ConfigurationDocument extends XmlObject {
    /**
     * The document wraps the single configuration root. That root may be nil, which
     * isNilConfiguration reports and setNilConfiguration writes.
     */
    DocumentFactory<ConfigurationDocument> Factory = new DocumentFactory<ConfigurationDocument>(
            TypeSystemHolder.typeSystem, "configuration4eebdoctype");
    /**
     * Must follow Factory, which initializes first.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "configuration" element
     */
    Configuration getConfiguration();

    /**
     * True if nil "configuration" element
     */
    boolean isNilConfiguration();

    /**
     * Sets the "configuration" element
     */
    void setConfiguration(Configuration configuration);

    /**
     * Appends and returns a new empty "configuration" element
     */
    Configuration addNewConfiguration();

    /**
     * Nils the "configuration" element
     */
    void setNilConfiguration();
}
