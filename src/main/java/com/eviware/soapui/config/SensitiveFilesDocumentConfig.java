package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Localname: sensitiveFiles
 * Java type: com.eviware.soapui.config.SensitiveFilesDocumentConfig
 */
public interface SensitiveFilesDocumentConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFilesDocumentConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFilesDocumentConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitivefilese9ffdoctype" );
    
    /**
     * This is a document type wrapping the sensitiveFiles root element, whose content is a
     * SensitiveFileGroupsConfig reached through getSensitiveFiles. It must stay below Factory,
     * because interface fields are initialized in textual order.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "sensitiveFiles" element
     */
    com.eviware.soapui.config.SensitiveFileGroupsConfig getSensitiveFiles();
    
    /**
     * Sets the "sensitiveFiles" element
     */
    void setSensitiveFiles( com.eviware.soapui.config.SensitiveFileGroupsConfig sensitiveFiles );
    
    /**
     * Appends and returns a new empty "sensitiveFiles" element
     */
    com.eviware.soapui.config.SensitiveFileGroupsConfig addNewSensitiveFiles();
}
