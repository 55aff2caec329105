package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one binding(@http://schemas.miberel.org/wsdl/http/) element.
 *
 * This is a root document of XML Schema type http://schemas.miberel.org/wsdl/http/:binding(@http://schemas.miberel.org/wsdl/http/).
 */
public interface BindingDocument extends XmlObject {
    /**
     * Looks up the binding document type in the shared type system by its handle. Parsing and new
     * instances of BindingDocument are built through this factory.
     */
    final static DocumentFactory<BindingDocument> Factory = new DocumentFactory<BindingDocument>(TypeSystemHolder.typeSystem, "binding6e4ddoctype");

    /**
     * Must follow Factory: interface fields initialize in source order, so an earlier declaration
     * would see a null Factory.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets
     * the "binding" element
     */
    BindingType getBinding();

    /**
     * Sets the "binding" element
     */
    void setBinding(BindingType binding);

    /**
     * Appends and
     * returns a new empty "binding" element
     */
    BindingType addNewBinding();
}
