/*
 * Declares a schema simple type that restricts XmlDecimal, so its value is a decimal number; it
 * uses SimpleTypeFactory rather than DocumentFactory and adds no members.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlDecimal;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

public interface DeweyVersionType extends XmlDecimal
{
    SimpleTypeFactory<com.sun.java.xml.ns.j2Ee.DeweyVersionType> Factory = new SimpleTypeFactory<com.sun.java.xml.ns.j2Ee.DeweyVersionType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "deweyversiontype3976type" );
    SchemaType type = Factory.getType();
}
