package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * An XML setting.
 *
 * This is an atomic type that is a restriction of string.
 */
public interface SettingConfig extends XmlString
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SettingConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SettingConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "setting3232type" );
    
    /**
     * This is resolved from Factory, so it must stay below it. As a restriction of XmlString, the
     * setting's value is the element's own text, read through the inherited string accessors. The
     * id attribute beside it is optional.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * True if has "id" attribute
     */
    boolean isSetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId( java.lang.String id );
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId( org.apache.xmlbeans.XmlString id );
    
    /**
     * Unsets the "id" attribute
     */
    void unsetId();
}
