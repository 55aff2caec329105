package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.J2EeMappingFileType
 */
public interface J2EeMappingFileType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<J2EeMappingFileType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "j2eemappingfiletype80c9type");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = J2EeMappingFileType.Factory.getType();
    
    
    /**
     * Gets the "location" attribute
     */
    java.lang.String getLocation();
    
    /**
     * Gets (as xml) the "location" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetLocation();
    
    /**
     * Sets the "location" attribute
     */
    void setLocation(java.lang.String location);
    
    /**
     * Sets (as xml) the "location" attribute
     */
    void xsetLocation(org.apache.xmlbeans.XmlAnyURI location);
    
    /**
     * Gets the "wsdlLocation" attribute
     */
    java.lang.String getWsdlLocation();
    
    /**
     * Gets (as xml) the "wsdlLocation" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetWsdlLocation();
    
    /**
     * Sets the "wsdlLocation" attribute
     */
    void setWsdlLocation(java.lang.String wsdlLocation);
    
    /**
     * Sets (as xml) the "wsdlLocation" attribute
     */
    void xsetWsdlLocation(org.apache.xmlbeans.XmlAnyURI wsdlLocation);
}
