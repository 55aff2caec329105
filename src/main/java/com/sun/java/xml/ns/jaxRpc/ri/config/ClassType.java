package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.ClassType
 */
public interface ClassType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<ClassType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "classtypef7f3type");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = ClassType.Factory.getType();
    
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
}
