/*
 * Declares an XmlBeans document type for an EJB class name that inherits everything from
 * FullyQualifiedClassType and adds only its own Factory and type.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface EjbClassType extends FullyQualifiedClassType
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.EjbClassType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.EjbClassType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "ejbclasstypee229type" );
    SchemaType type = Factory.getType();
}
