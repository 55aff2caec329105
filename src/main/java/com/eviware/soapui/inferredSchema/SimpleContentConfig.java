package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML simpleContentA486type(@metadata).
 *
 * This is a complex type.
 */
public interface SimpleContentConfig extends ContentConfig
{
    /**
     * Handle is the lowercased type name. typeName holds a plain String, unlike the QName
     * reference in TypeReferenceConfig.
     */
    public static final DocumentFactory<SimpleContentConfig> Factory = new DocumentFactory<SimpleContentConfig>( TypeSystemHolder.typeSystem, "simplecontenta486type" );
    /**
     * Keep after Factory, because this field reads it during static initialization.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "typeName" element
     */
    String getTypeName();
    
    /**
     * Gets (as xml) the "typeName" element
     */
    XmlString xgetTypeName();
    
    /**
     * Sets the "typeName" element
     */
    void setTypeName( String typeName );
    
    /**
     * Sets (as xml) the "typeName" element
     */
    void xsetTypeName( XmlString typeName );
}
