package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML fault(@http://schemas.miberel.org/wsdl/soap/).
 * 
 * This is a complex type.
 */
public interface TFault extends TFaultRes {

	/**
	 * Gets a concrete DocumentFactory, although its parent TFaultRes has only an
	 * AbstractDocumentFactory. It adds the NCName "name" attribute on top of TBody's content.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<TFault> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<TFault>(
			TypeSystemHolder.typeSystem, "tfaulta135type");
	/**
	 * Placed after Factory because it reads that field during initialization.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "name" attribute
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name" attribute
	 */
	org.apache.xmlbeans.XmlNCName xgetName();

	/**
	 * Sets the "name" attribute
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name" attribute
	 */
	void xsetName(org.apache.xmlbeans.XmlNCName name);
}
