/*
 * Gives the MIME type schema type its factory and SchemaType; it extends this package's String,
 * not java.lang.String.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MimeTypeType extends String
{
    DocumentFactory<MimeTypeType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "mimetypetype29d4type");
    SchemaType type = Factory.getType();
}
