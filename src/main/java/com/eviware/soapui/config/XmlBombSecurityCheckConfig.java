package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Java type: com.eviware.soapui.config.XmlBombSecurityCheckConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlBombSecurityCheckConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlBombSecurityCheckConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlBombSecurityCheckConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmlbombsecuritycheckdd21type" );
    
    /**
     * The schema type of this interface, see {@link XmlObject#type}
     */
    
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets a List of "xmlBombs" elements
     */
    
    java.util.List<java.lang.String> getXmlBombsList();
    
    /**
     * Gets array of all "xmlBombs" elements
     */
    
    java.lang.String[] getXmlBombsArray();
    
    /**
     * Gets ith "xmlBombs" element
     */
    
    java.lang.String getXmlBombsArray( int i );
    
    /**
     * Gets (as xml) a List of "xmlBombs" elements
     */
    
    java.util.List<org.apache.xmlbeans.XmlString> xgetXmlBombsList();
    
    /**
     * Gets (as xml) array of all "xmlBombs" elements
     */
    
    org.apache.xmlbeans.XmlString[] xgetXmlBombsArray();
    
    /**
     * Gets (as xml) ith "xmlBombs" element
     */
    
    org.apache.xmlbeans.XmlString xgetXmlBombsArray( int i );
    
    /**
     * Returns number of "xmlBombs" element
     */
    
    int sizeOfXmlBombsArray();
    
    /**
     * Sets array of all "xmlBombs" element
     */
    
    void setXmlBombsArray( java.lang.String[] xmlBombsArray );
    
    /**
     * Sets ith "xmlBombs" element
     */
    
    void setXmlBombsArray( int i, java.lang.String xmlBombs );
    
    /**
     * Sets (as xml) array of all "xmlBombs" element
     */
    
    void xsetXmlBombsArray( org.apache.xmlbeans.XmlString[] xmlBombsArray );
    
    /**
     * Sets (as xml) ith "xmlBombs" element
     */
    
    void xsetXmlBombsArray( int i, org.apache.xmlbeans.XmlString xmlBombs );
    
    /**
     * Inserts the value as the ith "xmlBombs" element
     */
    
    void insertXmlBombs( int i, java.lang.String xmlBombs );
    
    /**
     * Appends the value as the last "xmlBombs" element
     */
    
    void addXmlBombs( java.lang.String xmlBombs );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "xmlBombs" element
     */
    
    org.apache.xmlbeans.XmlString insertNewXmlBombs( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "xmlBombs" element
     */
    
    org.apache.xmlbeans.XmlString addNewXmlBombs();
    
    /**
     * Removes the ith "xmlBombs" element
     */
    
    void removeXmlBombs( int i );
    
    /**
     * Gets the "attachXmlBomb" element
     */
    
    boolean getAttachXmlBomb();
    
    /**
     * Gets (as xml) the "attachXmlBomb" element
     */
    
    org.apache.xmlbeans.XmlBoolean xgetAttachXmlBomb();
    
    /**
     * True if has "attachXmlBomb" element
     */
    
    boolean isSetAttachXmlBomb();
    
    /**
     * Sets the "attachXmlBomb" element
     */
    
    void setAttachXmlBomb( boolean attachXmlBomb );
    
    /**
     * Sets (as xml) the "attachXmlBomb" element
     */
    
    void xsetAttachXmlBomb( org.apache.xmlbeans.XmlBoolean attachXmlBomb );
    
    /**
     * Unsets the "attachXmlBomb" element
     */
    
    void unsetAttachXmlBomb();
    
    /**
     * Gets the "xmlAttachmentPrefix" element
     */
    
    java.lang.String getXmlAttachmentPrefix();
    
    /**
     * Gets (as xml) the "xmlAttachmentPrefix" element
     */
    
    org.apache.xmlbeans.XmlString xgetXmlAttachmentPrefix();
    
    /**
     * True if has "xmlAttachmentPrefix" element
     */
    
    boolean isSetXmlAttachmentPrefix();
    
    /**
     * Sets the "xmlAttachmentPrefix" element
     */
    
    void setXmlAttachmentPrefix( java.lang.String xmlAttachmentPrefix );
    
    /**
     * Sets (as xml) the "xmlAttachmentPrefix" element
     */
    
    void xsetXmlAttachmentPrefix( org.apache.xmlbeans.XmlString xmlAttachmentPrefix );
    
    /**
     * Unsets the "xmlAttachmentPrefix" element
     */
    
    void unsetXmlAttachmentPrefix();
}
