package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.CompressedStringConfig
 */
public interface CompressedStringConfig extends org.apache.xmlbeans.XmlString
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<CompressedStringConfig> Factory = new DocumentFactory<CompressedStringConfig>( TypeSystemHolder.typeSystem, "compressedstring54detype" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "compression" attribute
     */
    java.lang.String getCompression();
    
    /**
     * Gets (as xml) the "compression" attribute
     */
    org.apache.xmlbeans.XmlString xgetCompression();
    
    /**
     * True if has "compression" attribute
     */
    boolean isSetCompression();
    
    /**
     * Sets the "compression" attribute
     */
    void setCompression(java.lang.String compression);
    
    /**
     * Sets (as xml) the "compression" attribute
     */
    void xsetCompression(org.apache.xmlbeans.XmlString compression);
    
    /**
     * Unsets the "compression" attribute
     */
    void unsetCompression();
}
