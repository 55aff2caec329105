package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one Header(@http://schemas.miberel.org/soap/envelope/) element.
 *
 * This is a complex type.
 */
public interface HeaderDocument extends XmlObject
{
    /**
     * Factory must stay above type, since interface fields initialize in order and type reads
     * Factory; the handle string must exist in the type system.
     */
    public static final DocumentFactory<HeaderDocument> Factory = new DocumentFactory<HeaderDocument>(TypeSystemHolder.typeSystem, "header6b66doctype");
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "Header" element
     */
    Header getHeader();

    /**
     * Sets the "Header" element
     */
    void setHeader(Header header);

    /**
     * Appends and returns a new empty "Header" element
     */
    Header addNewHeader();
}
