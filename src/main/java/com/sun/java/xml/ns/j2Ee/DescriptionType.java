/*
 * Declares the XmlBeans type for a description, a value of XsdStringType that can carry an
 * xml:lang attribute. The language can be read or written as a Java string or as a
 * LangAttribute.Lang value, tested with isSetLang and removed with unsetLang.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.w3.xml.x1998.namespace.LangAttribute;

public interface DescriptionType extends XsdStringType
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.DescriptionType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.DescriptionType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "descriptiontype7e5dtype" );
    SchemaType type = Factory.getType();

    java.lang.String getLang();

    LangAttribute.Lang xgetLang();

    boolean isSetLang();

    void setLang( java.lang.String s );

    void xsetLang( LangAttribute.Lang xlang );

    void unsetLang();
}
