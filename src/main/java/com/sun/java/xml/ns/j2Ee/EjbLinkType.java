/*
 * Declares an XmlBeans document type for an EJB link that adds no members and builds on this
 * package's String type, not java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface EjbLinkType extends String
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.EjbLinkType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.EjbLinkType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "ejblinktype0d3dtype" );
    SchemaType type = Factory.getType();
}
