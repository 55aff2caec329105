package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.miberel.schemas.wsdl.TExtensibilityElement;

/**
 * An XML address(@http://schemas.miberel.org/wsdl/http/).
 *
 * This is a complex type.
 */
public interface AddressType extends TExtensibilityElement {
    /**
     * Resolves the address complex type from the shared type system. The type field below reads
     * from this factory, so the factory must be declared first.
     */
    final static DocumentFactory<AddressType> Factory = new DocumentFactory<AddressType>(TypeSystemHolder.typeSystem, "addresstype56e6type");

    /**
     * Schema type of the address element's content, which carries the anyURI location attribute.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "location" attribute
     */
    java.lang.String getLocation();

    /**
     * Gets (as xml) the "location" attribute
     */
    XmlAnyURI xgetLocation();

    /**
     * Sets the "location" attribute
     */
    void setLocation(java.lang.String location);

    /**
     * Sets (as xml) the "location" attribute
     */
    void xsetLocation(XmlAnyURI location);
}
