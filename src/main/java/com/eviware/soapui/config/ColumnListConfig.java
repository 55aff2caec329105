package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.ColumnListConfig
 */
public interface ColumnListConfig extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<ColumnListConfig> Factory = new DocumentFactory<ColumnListConfig>( TypeSystemHolder.typeSystem, "columnlist285ctype" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets a List of "column" elements
     */
    java.util.List<java.lang.String> getColumnList();
    
    /**
     * Gets array of all "column" elements
     */
    java.lang.String[] getColumnArray();
    
    /**
     * Gets ith "column" element
     */
    java.lang.String getColumnArray(int i);
    
    /**
     * Gets (as xml) a List of "column" elements
     */
    java.util.List<org.apache.xmlbeans.XmlString> xgetColumnList();
    
    /**
     * Gets (as xml) array of all "column" elements
     */
    org.apache.xmlbeans.XmlString[] xgetColumnArray();
    
    /**
     * Gets (as xml) ith "column" element
     */
    org.apache.xmlbeans.XmlString xgetColumnArray(int i);
    
    /**
     * Returns number of "column" element
     */
    int sizeOfColumnArray();
    
    /**
     * Sets array of all "column" element
     */
    void setColumnArray(java.lang.String[] columnArray);
    
    /**
     * Sets ith "column" element
     */
    void setColumnArray(int i, java.lang.String column);
    
    /**
     * Sets (as xml) array of all "column" element
     */
    void xsetColumnArray(org.apache.xmlbeans.XmlString[] columnArray);
    
    /**
     * Sets (as xml) ith "column" element
     */
    void xsetColumnArray(int i, org.apache.xmlbeans.XmlString column);
    
    /**
     * Inserts the value as the ith "column" element
     */
    void insertColumn(int i, java.lang.String column);
    
    /**
     * Appends the value as the last "column" element
     */
    void addColumn(java.lang.String column);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "column" element
     */
    org.apache.xmlbeans.XmlString insertNewColumn(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "column" element
     */
    org.apache.xmlbeans.XmlString addNewColumn();
    
    /**
     * Removes the ith "column" element
     */
    void removeColumn(int i);
}
