package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML sensitiveFileSecurityScan.
 *
 * This is a complex type.
 */
public interface SensitiveFileSecurityScanConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileSecurityScanConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileSecurityScanConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitivefilesecurityscan9ff3type" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. Elements named sensitiveFile here are single
     * SensitiveFileConfig entries, each with an optional description and fileName. In
     * SensitiveFileGroupsConfig the same name holds whole groups instead. Positions follow
     * document order, and insertNewSensitiveFile and removeSensitiveFile shift every later index.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets a List of "sensitiveFile" elements
     */
    java.util.List<SensitiveFileConfig> getSensitiveFileList();
    
    /**
     * Gets array of all "sensitiveFile" elements
     */
    com.eviware.soapui.config.SensitiveFileConfig[] getSensitiveFileArray();
    
    /**
     * Gets ith "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileConfig getSensitiveFileArray( int i );
    
    /**
     * Returns number of "sensitiveFile" element
     */
    int sizeOfSensitiveFileArray();
    
    /**
     * Sets array of all "sensitiveFile" element
     */
    void setSensitiveFileArray( com.eviware.soapui.config.SensitiveFileConfig[] sensitiveFileArray );
    
    /**
     * Sets ith "sensitiveFile" element
     */
    void setSensitiveFileArray( int i, com.eviware.soapui.config.SensitiveFileConfig sensitiveFile );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileConfig insertNewSensitiveFile( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileConfig addNewSensitiveFile();
    
    /**
     * Removes the ith "sensitiveFile" element
     */
    void removeSensitiveFile( int i );
}
