package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * An XML sensitiveFileGroup.
 *
 * This is a complex type.
 */
public interface SensitiveFileGroupConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileGroupConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileGroupConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitivefilegroup7d03type" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. The name and description elements have no isSet or unset
     * methods, so this interface treats them as always present. The fileName element repeats and
     * keeps document order; the plain accessors work on Java strings and the x-prefixed ones on
     * XmlString nodes. insertFileName and removeFileName shift later positions: for names a, b, c,
     * removing index 0 leaves b at 0 and c at 1. setFileNameArray replaces the whole list, and
     * addFileName appends after the current last entry.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "name" element
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" element
     */
    void setName( java.lang.String name );
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName( org.apache.xmlbeans.XmlString name );
    
    /**
     * Gets the "description" element
     */
    java.lang.String getDescription();
    
    /**
     * Gets (as xml) the "description" element
     */
    org.apache.xmlbeans.XmlString xgetDescription();
    
    /**
     * Sets the "description" element
     */
    void setDescription( java.lang.String description );
    
    /**
     * Sets (as xml) the "description" element
     */
    void xsetDescription( org.apache.xmlbeans.XmlString description );
    
    /**
     * Gets a List of "fileName" elements
     */
    java.util.List<String> getFileNameList();
    
    /**
     * Gets array of all "fileName" elements
     */
    java.lang.String[] getFileNameArray();
    
    /**
     * Gets ith "fileName" element
     */
    java.lang.String getFileNameArray( int i );
    
    /**
     * Gets (as xml) a List of "fileName" elements
     */
    java.util.List<XmlString> xgetFileNameList();
    
    /**
     * Gets (as xml) array of all "fileName" elements
     */
    org.apache.xmlbeans.XmlString[] xgetFileNameArray();
    
    /**
     * Gets (as xml) ith "fileName" element
     */
    org.apache.xmlbeans.XmlString xgetFileNameArray( int i );
    
    /**
     * Returns number of "fileName" element
     */
    int sizeOfFileNameArray();
    
    /**
     * Sets array of all "fileName" element
     */
    void setFileNameArray( java.lang.String[] fileNameArray );
    
    /**
     * Sets ith "fileName" element
     */
    void setFileNameArray( int i, java.lang.String fileName );
    
    /**
     * Sets (as xml) array of all "fileName" element
     */
    void xsetFileNameArray( org.apache.xmlbeans.XmlString[] fileNameArray );
    
    /**
     * Sets (as xml) ith "fileName" element
     */
    void xsetFileNameArray( int i, org.apache.xmlbeans.XmlString fileName );
    
    /**
     * Inserts the value as the ith "fileName" element
     */
    void insertFileName( int i, java.lang.String fileName );
    
    /**
     * Appends the value as the last "fileName" element
     */
    void addFileName( java.lang.String fileName );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "fileName" element
     */
    org.apache.xmlbeans.XmlString insertNewFileName( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "fileName" element
     */
    org.apache.xmlbeans.XmlString addNewFileName();
    
    /**
     * Removes the ith "fileName" element
     */
    void removeFileName( int i );
}
