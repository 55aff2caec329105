package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one headerfault(@http://schemas.miberel.org/wsdl/soap/)
 * element.
 * 
 * This is a complex type.
 */
public interface HeaderfaultDocument extends org.apache.xmlbeans.XmlObject {

	/**
	 * The element name is "headerfault" in lower case, while its content type is THeaderFault. The
	 * accessors below follow that split.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<HeaderfaultDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<HeaderfaultDocument>(
			TypeSystemHolder.typeSystem, "headerfault4d5adoctype");
	/**
	 * Reads Factory, so it must stay declared after it.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "headerfault" element
	 */
	THeaderFault getHeaderfault();

	/**
	 * Sets the "headerfault" element
	 */
	void setHeaderfault(THeaderFault headerfault);

	/**
	 * Appends and returns a new empty "headerfault" element
	 */
	THeaderFault addNewHeaderfault();
}
