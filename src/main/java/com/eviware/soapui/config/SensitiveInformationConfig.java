package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML sensitiveInformation.
 *
 * This is a complex type.
 */
public interface SensitiveInformationConfig extends ModelItemConfig
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveInformationConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.config.SensitiveInformationConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "sensitiveinformation941atype" );
    
    /**
     * This is resolved from Factory, so it must stay below it, because interface fields are
     * initialized in textual order. The configuration element is typed XmlAnySimpleType, so it
     * holds simple text content only, and it has no isSet or unset methods. The level attribute is
     * an optional string; use isSetLevel to tell an absent level apart from a present one.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "configuration" element
     */
    org.apache.xmlbeans.XmlAnySimpleType getConfiguration();
    
    /**
     * Sets the "configuration" element
     */
    void setConfiguration( org.apache.xmlbeans.XmlAnySimpleType configuration );
    
    /**
     * Appends and returns a new empty "configuration" element
     */
    org.apache.xmlbeans.XmlAnySimpleType addNewConfiguration();
    
    /**
     * Gets the "level" attribute
     */
    java.lang.String getLevel();
    
    /**
     * Gets (as xml) the "level" attribute
     */
    org.apache.xmlbeans.XmlString xgetLevel();
    
    /**
     * True if has "level" attribute
     */
    boolean isSetLevel();
    
    /**
     * Sets the "level" attribute
     */
    void setLevel( java.lang.String level );
    
    /**
     * Sets (as xml) the "level" attribute
     */
    void xsetLevel( org.apache.xmlbeans.XmlString level );
    
    /**
     * Unsets the "level" attribute
     */
    void unsetLevel();
}
