package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML sensitiveFileGroups.
 *
 * This is a complex type.
 */
public interface SensitiveFileGroupsConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileGroupsConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileGroupsConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitivefilegroupse81ctype" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. Elements named sensitiveFile here hold
     * SensitiveFileGroupConfig groups, each with its own fileName list. They are not single
     * SensitiveFileConfig entries, as they are in SensitiveFileSecurityScanConfig. Indexed access
     * follows document order, and remove shifts later entries down by one.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets a List of "sensitiveFile" elements
     */
    java.util.List<SensitiveFileGroupConfig> getSensitiveFileList();
    
    /**
     * Gets array of all "sensitiveFile" elements
     */
    com.eviware.soapui.config.SensitiveFileGroupConfig[] getSensitiveFileArray();
    
    /**
     * Gets ith "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileGroupConfig getSensitiveFileArray( int i );
    
    /**
     * Returns number of "sensitiveFile" element
     */
    int sizeOfSensitiveFileArray();
    
    /**
     * Sets array of all "sensitiveFile" element
     */
    void setSensitiveFileArray( com.eviware.soapui.config.SensitiveFileGroupConfig[] sensitiveFileArray );
    
    /**
     * Sets ith "sensitiveFile" element
     */
    void setSensitiveFileArray( int i, com.eviware.soapui.config.SensitiveFileGroupConfig sensitiveFile );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileGroupConfig insertNewSensitiveFile( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "sensitiveFile" element
     */
    com.eviware.soapui.config.SensitiveFileGroupConfig addNewSensitiveFile();
    
    /**
     * Removes the ith "sensitiveFile" element
     */
    void removeSensitiveFile( int i );
}
