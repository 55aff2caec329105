/*
 * Detail element type of the SOAP envelope schema; it declares no accessors, only its factory and
 * the schema type that factory resolves.
 */
package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML Detail(@http://schemas.miberel.org/soap/envelope/).
 *
 * This is a complex type.
 */
public interface Detail extends XmlObject
{
    /**
     * The string key selects this type from the shared soapui type system held by
     * TypeSystemHolder.
     */
    public static final DocumentFactory<Detail> Factory = new DocumentFactory<Detail>(TypeSystemHolder.typeSystem, "detailc9fatype");
    public static final SchemaType type = Factory.getType();

}
