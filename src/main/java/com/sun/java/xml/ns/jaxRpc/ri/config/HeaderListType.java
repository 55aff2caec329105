package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlAnySimpleType;

/**
 * An XML simple type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.HeaderListType
 */
public interface HeaderListType extends XmlAnySimpleType
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.SimpleTypeFactory<HeaderListType> Factory = new org.apache.xmlbeans.impl.schema.SimpleTypeFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "headerlisttype034etype");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = HeaderListType.Factory.getType();
    
    
    /**
     * Gets the list value
     */
    java.util.List getListValue();
    
    /**
     * Gets (as xml) the list value
     */
    java.util.List xgetListValue();
    
    /**
     * Sets the list value
     */
    void setListValue(java.util.List<?> listValue);
}
