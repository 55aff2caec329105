/*
 * Declares the XmlBeans type for a display name, built on this package's String type, with an
 * xml:lang attribute that can be read or written as text or as LangAttribute.Lang, tested with
 * isSetLang, and removed with unsetLang.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.w3.xml.x1998.namespace.LangAttribute;

public interface DisplayNameType extends String
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.DisplayNameType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.DisplayNameType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "displaynametype6c09type" );
    SchemaType type = Factory.getType();

    java.lang.String getLang();

    LangAttribute.Lang xgetLang();

    boolean isSetLang();

    void setLang( java.lang.String s );

    void xsetLang( LangAttribute.Lang xlang );

    void unsetLang();
}
