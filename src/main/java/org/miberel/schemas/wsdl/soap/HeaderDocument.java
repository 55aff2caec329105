package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one header(@http://schemas.miberel.org/wsdl/soap/)
 * element.
 * 
 * This is a complex type.
 */
public interface HeaderDocument extends org.apache.xmlbeans.XmlObject {

	/**
	 * Resolves the header document type. Its content is a single THeader element.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<HeaderDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<HeaderDocument>(
			TypeSystemHolder.typeSystem, "headere084doctype");
	/**
	 * Must stay after Factory, since static fields in an interface initialize top to bottom.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "header" element
	 */
	THeader getHeader();

	/**
	 * Sets the "header" element
	 */
	void setHeader(THeader header);

	/**
	 * Appends and returns a new empty "header" element
	 */
	THeader addNewHeader();
}
