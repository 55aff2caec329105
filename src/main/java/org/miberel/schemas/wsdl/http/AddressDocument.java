package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one address(@http://schemas.miberel.org/wsdl/http/) element.
 *
 * This is a root document of XML Schema type http://schemas.miberel.org/wsdl/http/:address(@http://schemas.miberel.org/wsdl/http/).
 */
public interface AddressDocument extends XmlObject {
    /**
     * Looks up the address document type in the shared type system by its handle. Parsing and new
     * instances of AddressDocument go through this factory.
     */
    final static DocumentFactory<AddressDocument> Factory = new DocumentFactory<AddressDocument>(TypeSystemHolder.typeSystem, "addressd07cdoctype");

    /**
     * Declared after Factory because interface fields initialize in source order. If it were
     * placed above, Factory would still be null here.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets
     * the "address" element
     */
    AddressType getAddress();

    /**
     * Sets the "address" element
     */
    void setAddress(AddressType address);

    /**
     * Appends and
     * returns a new empty "address" element
     */
    AddressType addNewAddress();
}
