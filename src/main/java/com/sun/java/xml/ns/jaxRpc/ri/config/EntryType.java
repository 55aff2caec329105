package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML schema type.
 * Java type: com.sun.java.xml.ns.jaxRpc.ri.config.EntryType
 */
public interface EntryType extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<EntryType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "entrytype9439type");
    
    /**
     * The schema type of this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = EntryType.Factory.getType();
    
    
    /**
     * Gets the "schemaType" attribute
     */
    javax.xml.namespace.QName getSchemaType();
    
    /**
     * Gets (as xml) the "schemaType" attribute
     */
    org.apache.xmlbeans.XmlQName xgetSchemaType();
    
    /**
     * Sets the "schemaType" attribute
     */
    void setSchemaType(javax.xml.namespace.QName schemaType);
    
    /**
     * Sets (as xml) the "schemaType" attribute
     */
    void xsetSchemaType(org.apache.xmlbeans.XmlQName schemaType);
    
    /**
     * Gets the "javaType" attribute
     */
    java.lang.String getJavaType();
    
    /**
     * Gets (as xml) the "javaType" attribute
     */
    org.apache.xmlbeans.XmlString xgetJavaType();
    
    /**
     * Sets the "javaType" attribute
     */
    void setJavaType(java.lang.String javaType);
    
    /**
     * Sets (as xml) the "javaType" attribute
     */
    void xsetJavaType(org.apache.xmlbeans.XmlString javaType);
    
    /**
     * Gets the "serializerFactory" attribute
     */
    java.lang.String getSerializerFactory();
    
    /**
     * Gets (as xml) the "serializerFactory" attribute
     */
    org.apache.xmlbeans.XmlString xgetSerializerFactory();
    
    /**
     * Sets the "serializerFactory" attribute
     */
    void setSerializerFactory(java.lang.String serializerFactory);
    
    /**
     * Sets (as xml) the "serializerFactory" attribute
     */
    void xsetSerializerFactory(org.apache.xmlbeans.XmlString serializerFactory);
    
    /**
     * Gets the "deserializerFactory" attribute
     */
    java.lang.String getDeserializerFactory();
    
    /**
     * Gets (as xml) the "deserializerFactory" attribute
     */
    org.apache.xmlbeans.XmlString xgetDeserializerFactory();
    
    /**
     * Sets the "deserializerFactory" attribute
     */
    void setDeserializerFactory(java.lang.String deserializerFactory);
    
    /**
     * Sets (as xml) the "deserializerFactory" attribute
     */
    void xsetDeserializerFactory(org.apache.xmlbeans.XmlString deserializerFactory);
}
