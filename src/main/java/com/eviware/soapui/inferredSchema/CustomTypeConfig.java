package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML customTypeD130type(@metadata).
 *
 * This is a complex type.
 */
public interface CustomTypeConfig extends TypeConfig
{
    /**
     * Builds and parses instances of this type. The handle must stay equal to the lowercased type
     * name. Unlike MapEntryConfig, name and xsd have no isSet or unset accessors.
     */
    public static final DocumentFactory<CustomTypeConfig> Factory = new DocumentFactory<CustomTypeConfig>( TypeSystemHolder.typeSystem, "customtyped130type" );
    /**
     * Derived from Factory, so it has to stay below it; Java runs interface field initializers in
     * textual order.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "name" element
     */
    String getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    XmlString xgetName();
    
    /**
     * Sets the "name" element
     */
    void setName( String name );
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName( XmlString name );
    
    /**
     * Gets the "xsd" element
     */
    String getXsd();
    
    /**
     * Gets (as xml) the "xsd" element
     */
    XmlString xgetXsd();
    
    /**
     * Sets the "xsd" element
     */
    void setXsd( String xsd );
    
    /**
     * Sets (as xml) the "xsd" element
     */
    void xsetXsd( XmlString xsd );
}
