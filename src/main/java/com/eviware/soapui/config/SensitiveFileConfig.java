package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML sensitiveFile.
 *
 * This is a complex type.
 */
public interface SensitiveFileConfig extends XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveFileConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitivefile9cd0type" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. Both description and fileName are optional elements with isSet
     * and unset methods. Check isSetFileName before relying on getFileName, since the getter alone
     * does not show whether the element is present.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "description" element
     */
    java.lang.String getDescription();
    
    /**
     * Gets (as xml) the "description" element
     */
    org.apache.xmlbeans.XmlString xgetDescription();
    
    /**
     * True if has "description" element
     */
    boolean isSetDescription();
    
    /**
     * Sets the "description" element
     */
    void setDescription( java.lang.String description );
    
    /**
     * Sets (as xml) the "description" element
     */
    void xsetDescription( org.apache.xmlbeans.XmlString description );
    
    /**
     * Unsets the "description" element
     */
    void unsetDescription();
    
    /**
     * Gets the "fileName" element
     */
    java.lang.String getFileName();
    
    /**
     * Gets (as xml) the "fileName" element
     */
    org.apache.xmlbeans.XmlString xgetFileName();
    
    /**
     * True if has "fileName" element
     */
    boolean isSetFileName();
    
    /**
     * Sets the "fileName" element
     */
    void setFileName( java.lang.String fileName );
    
    /**
     * Sets (as xml) the "fileName" element
     */
    void xsetFileName( org.apache.xmlbeans.XmlString fileName );
    
    /**
     * Unsets the "fileName" element
     */
    void unsetFileName();
}
