package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.InterfaceType
 */
public interface InterfaceType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<InterfaceType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "interfacetyped5d2type");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = InterfaceType.Factory.getType();
    
    
    /**
     * Gets the "handlerChains" element
     */
    HandlerChainsType getHandlerChains();
    
    /**
     * True if has "handlerChains" element
     */
    boolean isSetHandlerChains();
    
    /**
     * Sets the "handlerChains" element
     */
    void setHandlerChains(HandlerChainsType handlerChains);
    
    /**
     * Appends and returns a new empty "handlerChains" element
     */
    HandlerChainsType addNewHandlerChains();
    
    /**
     * Unsets the "handlerChains" element
     */
    void unsetHandlerChains();
    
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
    
    /**
     * Gets the "servantName" attribute
     */
    java.lang.String getServantName();
    
    /**
     * Gets (as xml) the "servantName" attribute
     */
    org.apache.xmlbeans.XmlString xgetServantName();
    
    /**
     * True if has "servantName" attribute
     */
    boolean isSetServantName();
    
    /**
     * Sets the "servantName" attribute
     */
    void setServantName(java.lang.String servantName);
    
    /**
     * Sets (as xml) the "servantName" attribute
     */
    void xsetServantName(org.apache.xmlbeans.XmlString servantName);
    
    /**
     * Unsets the "servantName" attribute
     */
    void unsetServantName();
    
    /**
     * Gets the "soapAction" attribute
     */
    java.lang.String getSoapAction();
    
    /**
     * Gets (as xml) the "soapAction" attribute
     */
    org.apache.xmlbeans.XmlString xgetSoapAction();
    
    /**
     * True if has "soapAction" attribute
     */
    boolean isSetSoapAction();
    
    /**
     * Sets the "soapAction" attribute
     */
    void setSoapAction(java.lang.String soapAction);
    
    /**
     * Sets (as xml) the "soapAction" attribute
     */
    void xsetSoapAction(org.apache.xmlbeans.XmlString soapAction);
    
    /**
     * Unsets the "soapAction" attribute
     */
    void unsetSoapAction();
    
    /**
     * Gets the "soapActionBase" attribute
     */
    java.lang.String getSoapActionBase();
    
    /**
     * Gets (as xml) the "soapActionBase" attribute
     */
    org.apache.xmlbeans.XmlString xgetSoapActionBase();
    
    /**
     * True if has "soapActionBase" attribute
     */
    boolean isSetSoapActionBase();
    
    /**
     * Sets the "soapActionBase" attribute
     */
    void setSoapActionBase(java.lang.String soapActionBase);
    
    /**
     * Sets (as xml) the "soapActionBase" attribute
     */
    void xsetSoapActionBase(org.apache.xmlbeans.XmlString soapActionBase);
    
    /**
     * Unsets the "soapActionBase" attribute
     */
    void unsetSoapActionBase();
}
