package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one operation(@http://schemas.miberel.org/wsdl/http/) element.
 *
 * This is a root document of XML Schema type http://schemas.miberel.org/wsdl/http/:operation(@http://schemas.miberel.org/wsdl/http/).
 */
public interface OperationDocument extends XmlObject {
    /**
     * Looks up the operation document type in the shared type system by its handle. Every parsed
     * or newly created OperationDocument comes from this factory.
     */
    final static DocumentFactory<OperationDocument> Factory = new DocumentFactory<OperationDocument>(TypeSystemHolder.typeSystem, "operationedefdoctype");

    /**
     * Kept after Factory because interface fields initialize in source order. Otherwise getType
     * would run on a null Factory.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets
     * the "operation" element
     */
    OperationType getOperation();

    /**
     * Sets the "operation" element
     */
    void setOperation(OperationType operation);

    /**
     * Appends and
     * returns a new empty "operation" element
     */
    OperationType addNewOperation();
}
