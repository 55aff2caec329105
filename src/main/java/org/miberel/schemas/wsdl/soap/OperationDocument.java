package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one operation(@http://schemas.miberel.org/wsdl/soap/)
 * element.
 */
public interface OperationDocument extends org.apache.xmlbeans.XmlObject {

	/**
	 * Resolves the operation document type. Its content is a single TOperation element.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<OperationDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<OperationDocument>(
			TypeSystemHolder.typeSystem, "operation634cdoctype");
	/**
	 * Initialized from Factory, which the field order ensures is already set.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "operation" element
	 */
	TOperation getOperation();

	/**
	 * Sets the "operation" element
	 */
	void setOperation(TOperation operation);

	/**
	 * Appends and returns a new empty "operation" element
	 */
	TOperation addNewOperation();
}
