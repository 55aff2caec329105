package org.belroNor.testing.x2003.x03.analyzerConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one configuration(@http://www.ws-i.org/testing/2003/03/analyzer-config) element.
 *
 * This is a complex type.
 */
public interface ConfigurationDocument extends XmlObject
{
    /**
     * Lookup key for the document type that wraps a single configuration root element. Parse whole
     * configuration files through this Factory. The root may be nil, so check isNilConfiguration
     * before reading its content.
     */
    public static final DocumentFactory<ConfigurationDocument> Factory = new DocumentFactory<ConfigurationDocument>( TypeSystemHolder.typeSystem, "configuration702fdoctype" );
    /**
     * Must follow Factory, since it reads that field during static initialization.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "configuration" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.Configuration getConfiguration();

    /**
     * True if nil "configuration" element.
     */
    boolean isNilConfiguration();

    /**
     * Sets the "configuration" element.
     */
    void setConfiguration( org.belroNor.testing.x2003.x03.analyzerConfig.Configuration configuration );

    /**
     * Appends and returns a new empty "configuration" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.Configuration addNewConfiguration();

    /**
     * Nils the "configuration" element.
     */
    void setNilConfiguration();

}
