package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNMTOKEN;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.miberel.schemas.wsdl.TExtensibilityElement;

/**
 * An XML binding(@http://schemas.miberel.org/wsdl/http/).
 *
 * This is a complex type.
 */
public interface BindingType extends TExtensibilityElement {
    /**
     * Resolves the binding complex type from the shared type system. The type field below depends
     * on it, so keep this declaration first.
     */
    final static DocumentFactory<BindingType> Factory = new DocumentFactory<BindingType>(TypeSystemHolder.typeSystem, "bindingtypea437type");

    /**
     * Schema type of the binding content, whose verb attribute is held as an NMTOKEN.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "verb" attribute
     */
    java.lang.String getVerb();

    /**
     * Gets (as xml) the "verb" attribute
     */
    XmlNMTOKEN xgetVerb();

    /**
     * Sets the "verb" attribute
     */
    void setVerb(java.lang.String verb);

    /**
     * Sets (as xml) the "verb" attribute
     */
    void xsetVerb(XmlNMTOKEN verb);
}
