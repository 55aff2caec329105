/*
 * Declares the XmlBeans binding for the faultres complex type, which adds no members to the body
 * type it extends.
 */
package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML faultres(@http://schemas.miberel.org/wsdl/soap/).
 * 
 * This is a complex type.
 */
public interface TFaultRes extends TBody {

	/**
	 * Built as an AbstractDocumentFactory, unlike the DocumentFactory that TFault declares.
	 */
	public static final org.apache.xmlbeans.impl.schema.AbstractDocumentFactory<TFaultRes> Factory = new org.apache.xmlbeans.impl.schema.AbstractDocumentFactory<TFaultRes>(
			TypeSystemHolder.typeSystem, "tfaultres0967type");
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
}
