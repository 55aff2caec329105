/*
 * Gives the path schema type its factory and SchemaType; it extends this package's String, not
 * java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PathType extends String
{
    DocumentFactory<PathType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "pathtyped0f8type");
    SchemaType type = Factory.getType();
}
