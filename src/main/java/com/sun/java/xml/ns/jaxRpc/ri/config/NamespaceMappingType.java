package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.NamespaceMappingType
 */
public interface NamespaceMappingType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<NamespaceMappingType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "namespacemappingtypeece6type");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = NamespaceMappingType.Factory.getType();
    
    
    /**
     * Gets the "namespace" attribute
     */
    java.lang.String getNamespace();
    
    /**
     * Gets (as xml) the "namespace" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetNamespace();
    
    /**
     * Sets the "namespace" attribute
     */
    void setNamespace(java.lang.String namespace);
    
    /**
     * Sets (as xml) the "namespace" attribute
     */
    void xsetNamespace(org.apache.xmlbeans.XmlAnyURI namespace);
    
    /**
     * Gets the "packageName" attribute
     */
    java.lang.String getPackageName();
    
    /**
     * Gets (as xml) the "packageName" attribute
     */
    org.apache.xmlbeans.XmlString xgetPackageName();
    
    /**
     * Sets the "packageName" attribute
     */
    void setPackageName(java.lang.String packageName);
    
    /**
     * Sets (as xml) the "packageName" attribute
     */
    void xsetPackageName(org.apache.xmlbeans.XmlString packageName);
}
