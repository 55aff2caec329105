/*
 * Declares the XMLBeans view of a pair mapping a locale to an encoding. It holds locale and
 * encoding values plus an id attribute, and each can be read as a plain string or as its schema
 * type. Instances come from Factory, bound to the shared soapui type system.
 */
package com.sun.java.xml.ns.j2Ee;

/**
 * <p>Specifies a mapping between a locale and an encoding.</p>
 */
public interface LocaleEncodingMappingType extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocaleEncodingMappingType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocaleEncodingMappingType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "localeencodingmappingtype43c8type");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    java.lang.String getLocale();
    /**
     * Locale and encoding have no isSet or unset methods, unlike id, which can be absent.
     */
    com.sun.java.xml.ns.j2Ee.LocaleType xgetLocale();
    void setLocale(java.lang.String locale);
    void xsetLocale(com.sun.java.xml.ns.j2Ee.LocaleType locale);
    java.lang.String getEncoding();
    com.sun.java.xml.ns.j2Ee.EncodingType xgetEncoding();
    void setEncoding(java.lang.String encoding);
    void xsetEncoding(com.sun.java.xml.ns.j2Ee.EncodingType encoding);
    java.lang.String getId();
    org.apache.xmlbeans.XmlID xgetId();
    boolean isSetId();
    void setId(java.lang.String id);
    void xsetId(org.apache.xmlbeans.XmlID id);
    void unsetId();
}
