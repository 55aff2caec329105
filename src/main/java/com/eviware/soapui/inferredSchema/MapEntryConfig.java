package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML mapEntry46A5type(@metadata).
 *
 * This is a complex type.
 */
public interface MapEntryConfig extends XmlObject
{
    /**
     * The handle must equal the lowercased type name. Key and value are both optional: check
     * isSetKey and isSetValue before relying on getKey or getValue, which XMLBeans returns as null
     * when absent.
     */
    public static final DocumentFactory<MapEntryConfig> Factory = new DocumentFactory<MapEntryConfig>( TypeSystemHolder.typeSystem, "mapentry46a5type" );
    /**
     * Initialized from Factory, so it must stay below that field; interface field initializers run
     * in order.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "key" element
     */
    String getKey();
    
    /**
     * Gets (as xml) the "key" element
     */
    XmlString xgetKey();
    
    /**
     * True if has "key" element
     */
    boolean isSetKey();
    
    /**
     * Sets the "key" element
     */
    void setKey( String key );
    
    /**
     * Sets (as xml) the "key" element
     */
    void xsetKey( XmlString key );
    
    /**
     * Unsets the "key" element
     */
    void unsetKey();
    
    /**
     * Gets the "value" element
     */
    String getValue();
    
    /**
     * Gets (as xml) the "value" element
     */
    XmlString xgetValue();
    
    /**
     * True if has "value" element
     */
    boolean isSetValue();
    
    /**
     * Sets the "value" element
     */
    void setValue( String value );
    
    /**
     * Sets (as xml) the "value" element
     */
    void xsetValue( XmlString value );
    
    /**
     * Unsets the "value" element
     */
    void unsetValue();
}
