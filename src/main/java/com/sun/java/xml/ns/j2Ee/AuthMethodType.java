/*
 * Declares an XmlBeans document type for an authentication method that adds no members; its String
 * parent is this package's own type, because an interface cannot extend java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface AuthMethodType extends String
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.AuthMethodType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.AuthMethodType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "authmethodtype9e07type" );
    SchemaType type = Factory.getType();
}
