/*
 * Gives the method-name schema type its factory and SchemaType; it extends this package's String
 * type, not java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type.
 */
public interface MethodNameType extends String
{
    DocumentFactory<MethodNameType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "methodnametype08d8type");
    SchemaType type = Factory.getType();
}
