package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one fault(@http://schemas.miberel.org/wsdl/soap/)
 * element.

 * This is a complex type.
 */
public interface FaultDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * The fault document's handle in the shared type system. It wraps one TFault element.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<FaultDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<FaultDocument>(
            TypeSystemHolder.typeSystem, "faultaf47doctype");
    /**
     * Relies on Factory above it being initialized first.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "fault" element
     */
    TFault getFault();

    /**
     * Sets the "fault" element
     */
    void setFault(TFault fault);

    /**
     * Appends and returns a new empty "fault" element
     */
    TFault addNewFault();
}
