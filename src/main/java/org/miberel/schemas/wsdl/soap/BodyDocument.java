package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one body(@http://schemas.miberel.org/wsdl/soap/)
 * element.

 * This is a complex type.
 */
public interface BodyDocument extends org.apache.xmlbeans.XmlObject {

	/**
	 * The body document's handle. A DocumentFactory is used because this is a concrete document
	 * type.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<BodyDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<BodyDocument>(
			TypeSystemHolder.typeSystem, "bodyaa19doctype");
	/**
	 * Depends on Factory being set first, which the declaration order guarantees.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "body" element
	 */
	TBody getBody();

	/**
	 * Sets the "body" element
	 */
	void setBody(TBody body);

	/**
	 * Appends and returns a new empty "body" element
	 */
	TBody addNewBody();
}
