package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one Body(@http://schemas.miberel.org/soap/envelope/) element.
 *
 * This is a complex type.
 */
public interface BodyDocument extends XmlObject
{
    /**
     * Interface fields are initialized in textual order, so Factory has to come before type, which
     * reads from it; swapped, type would see a null Factory.
     */
    public static final DocumentFactory<BodyDocument> Factory = new DocumentFactory<BodyDocument>(TypeSystemHolder.typeSystem, "bodyea7bdoctype");
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "Body" element
     */
    Body getBody();

    /**
     * Sets the "Body" element
     */
    void setBody(Body body);

    /**
     * Appends and returns a new empty "Body" element
     */
    Body addNewBody();
}
