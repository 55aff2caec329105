package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.HandlerChainsType
 */
public interface HandlerChainsType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<HandlerChainsType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "handlerchainstype632ftype");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = HandlerChainsType.Factory.getType();
    
    
    /**
     * Gets a list of all "chain" elements
     */
    java.util.List<ChainType> getChainList();
    
    /**
     * Gets array of all "chain" elements
     */
    ChainType[] getChainArray();
    
    /**
     * Gets ith "chain" element
     */
    ChainType getChainArray(int i);
    
    /**
     * Returns number of "chain" element
     */
    int sizeOfChainArray();
    
    /**
     * Sets array of all "chain" element
     */
    void setChainArray(ChainType[] chainArray);
    
    /**
     * Sets ith "chain" element
     */
    void setChainArray(int i, ChainType chain);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "chain" element
     */
    ChainType insertNewChain(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "chain" element
     */
    ChainType addNewChain();
    
    /**
     * Removes the ith "chain" element
     */
    void removeChain(int i);
}
