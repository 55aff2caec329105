package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one Envelope(@http://schemas.miberel.org/soap/envelope/) element.
 *
 * This is a complex type.
 */
public interface EnvelopeDocument extends XmlObject
{
    /**
     * Factory must stay above type, because interface fields initialize in order and type is read
     * from Factory; the handle string must exist in TypeSystemHolder.typeSystem.
     */
    public static final DocumentFactory<EnvelopeDocument> Factory = new DocumentFactory<EnvelopeDocument>(TypeSystemHolder.typeSystem, "envelope12a9doctype");
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "Envelope" element
     */
    Envelope getEnvelope();

    /**
     * Sets the "Envelope" element
     */
    void setEnvelope(Envelope envelope);

    /**
     * Appends and returns a new empty "Envelope" element
     */
    Envelope addNewEnvelope();
}
