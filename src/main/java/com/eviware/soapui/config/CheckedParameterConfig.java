package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.CheckedParameterConfig
 */
public interface CheckedParameterConfig extends org.apache.xmlbeans.XmlObject
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<CheckedParameterConfig> Factory = new DocumentFactory<CheckedParameterConfig>( TypeSystemHolder.typeSystem, "checkedparameter8e0etype" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "parameterName" element
     */
    java.lang.String getParameterName();
    
    /**
     * Gets (as xml) the "parameterName" element
     */
    org.apache.xmlbeans.XmlString xgetParameterName();
    
    /**
     * True if has "parameterName" element
     */
    boolean isSetParameterName();
    
    /**
     * Sets the "parameterName" element
     */
    void setParameterName(java.lang.String parameterName);
    
    /**
     * Sets (as xml) the "parameterName" element
     */
    void xsetParameterName(org.apache.xmlbeans.XmlString parameterName);
    
    /**
     * Unsets the "parameterName" element
     */
    void unsetParameterName();
    
    /**
     * Gets the "checked" element
     */
    boolean getChecked();
    
    /**
     * Gets (as xml) the "checked" element
     */
    org.apache.xmlbeans.XmlBoolean xgetChecked();
    
    /**
     * True if has "checked" element
     */
    boolean isSetChecked();
    
    /**
     * Sets the "checked" element
     */
    void setChecked(boolean checked);
    
    /**
     * Sets (as xml) the "checked" element
     */
    void xsetChecked(org.apache.xmlbeans.XmlBoolean checked);
    
    /**
     * Unsets the "checked" element
     */
    void unsetChecked();
    
    /**
     * Gets the "xpath" element
     */
    java.lang.String getXpath();
    
    /**
     * Gets (as xml) the "xpath" element
     */
    org.apache.xmlbeans.XmlString xgetXpath();
    
    /**
     * True if has "xpath" element
     */
    boolean isSetXpath();
    
    /**
     * Sets the "xpath" element
     */
    void setXpath(java.lang.String xpath);
    
    /**
     * Sets (as xml) the "xpath" element
     */
    void xsetXpath(org.apache.xmlbeans.XmlString xpath);
    
    /**
     * Unsets the "xpath" element
     */
    void unsetXpath();
    
    /**
     * Gets the "type" element
     */
    java.lang.String getType();
    
    /**
     * Gets (as xml) the "type" element
     */
    org.apache.xmlbeans.XmlString xgetType();
    
    /**
     * True if has "type" element
     */
    boolean isSetType();
    
    /**
     * Sets the "type" element
     */
    void setType(java.lang.String type);
    
    /**
     * Sets (as xml) the "type" element
     */
    void xsetType(org.apache.xmlbeans.XmlString type);
    
    /**
     * Unsets the "type" element
     */
    void unsetType();
    
    /**
     * Gets the "label" element
     */
    java.lang.String getLabel();
    
    /**
     * Gets (as xml) the "label" element
     */
    org.apache.xmlbeans.XmlString xgetLabel();
    
    /**
     * True if has "label" element
     */
    boolean isSetLabel();
    
    /**
     * Sets the "label" element
     */
    void setLabel(java.lang.String label);
    
    /**
     * Sets (as xml) the "label" element
     */
    void xsetLabel(org.apache.xmlbeans.XmlString label);
    
    /**
     * Unsets the "label" element
     */
    void unsetLabel();
}
