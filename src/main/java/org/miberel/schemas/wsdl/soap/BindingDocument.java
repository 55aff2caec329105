package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one binding(@http://schemas.miberel.org/wsdl/soap/)
 * element. 
 */
public interface BindingDocument extends org.apache.xmlbeans.XmlObject {

    /**
     * Same pattern as the other documents here, with the binding document's own handle in the
     * shared type system.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<BindingDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<BindingDocument>(
            TypeSystemHolder.typeSystem, "bindinge3aadoctype");
    /**
     * Must stay below Factory; moving it above would read Factory before it is assigned.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "binding" element
     */
    TBinding getBinding();

    /**
     * Sets the "binding" element
     */
    void setBinding(TBinding binding);

    /**
     * Appends and returns a new empty "binding" element
     */
    TBinding addNewBinding();
}
