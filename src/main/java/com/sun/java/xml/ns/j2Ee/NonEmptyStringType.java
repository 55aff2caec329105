/*
 * Exposes the non-empty string schema type through its factory and SchemaType, built on this
 * package's String type rather than java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type.
 */
public interface NonEmptyStringType extends String
{
    DocumentFactory<NonEmptyStringType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "nonemptystringtype3644type");
    SchemaType type = Factory.getType();
}
