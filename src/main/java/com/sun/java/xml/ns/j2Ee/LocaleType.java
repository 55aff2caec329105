package com.sun.java.xml.ns.j2Ee;

/**
 * <p>District or region where a language is spoken. Example:</p>
 * <ul>
 * <li>en</li>
 * <li>en-us</li>
 * </ul>
 */
public interface LocaleType extends org.apache.xmlbeans.XmlString
{
    /**
     * This is a simple string type, so it uses SimpleTypeFactory rather than the DocumentFactory
     * used by element types.
     */
    public static final org.apache.xmlbeans.impl.schema.SimpleTypeFactory<com.sun.java.xml.ns.j2Ee.LocaleType> Factory = new org.apache.xmlbeans.impl.schema.SimpleTypeFactory<com.sun.java.xml.ns.j2Ee.LocaleType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "localetype8e6dtype");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
}
