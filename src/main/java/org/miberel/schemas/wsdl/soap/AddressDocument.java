package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one address(@http://schemas.miberel.org/wsdl/soap/)
 * element.
 *
 * This is a complex type.
 */
public interface AddressDocument extends org.apache.xmlbeans.XmlObject {
   
    /**
     * Looks up this document type by its handle in the shared soapui type system, so the handle
     * has to match the compiled schema metadata.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<AddressDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<AddressDocument>(
            TypeSystemHolder.typeSystem, "address45d9doctype");
    /**
     * Kept after Factory because interface fields initialize in textual order and this line reads
     * Factory.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "address" element
     */
    TAddress getAddress();

    /**
     * Sets the "address" element
     */
    void setAddress(TAddress address);

    /**
     * Appends and returns a new empty "address" element
     */
    TAddress addNewAddress();
}
