/*
 * Declares an XMLBeans element type with two anyURI values, namespace and location. Each can be
 * read and set as a plain String or as an XmlAnyURI schema value.
 */
package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaType extends XmlObject {
    DocumentFactory<SchemaType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "schematypeb8b8type");
    org.apache.xmlbeans.SchemaType type = Factory.getType();

    String getNamespace();

    /**
     * Returns the same value that getNamespace gives, but as a schema-typed XmlAnyURI.
     */
    XmlAnyURI xgetNamespace();

    void setNamespace(String namespace);

    void xsetNamespace(XmlAnyURI namespace);

    String getLocation();

    XmlAnyURI xgetLocation();

    void setLocation(String location);

    void xsetLocation(XmlAnyURI location);
}
