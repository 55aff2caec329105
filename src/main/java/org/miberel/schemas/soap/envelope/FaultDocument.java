package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one Fault(@http://schemas.miberel.org/soap/envelope/) element.
 *
 * This is a complex type.
 */
public interface FaultDocument extends XmlObject
{
    /**
     * The handle string must match a type in TypeSystemHolder.typeSystem, and Factory must stay
     * declared before type, which is taken from it.
     */
    public static final DocumentFactory<FaultDocument> Factory = new DocumentFactory<FaultDocument>(TypeSystemHolder.typeSystem, "fault9469doctype");
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "Fault" element
     */
    Fault getFault();

    /**
     * Sets the "Fault" element
     */
    void setFault(Fault fault);

    /**
     * Appends and returns a new empty "Fault" element
     */
    Fault addNewFault();
}
