/*
 * Declares the XmlBeans binding for encodingStyle, a list-valued simple type whose values are read
 * and replaced as a whole list.
 */
package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML encodingStyle(@http://schemas.miberel.org/wsdl/soap/).
 */
public interface EncodingStyle extends org.apache.xmlbeans.XmlAnySimpleType {
	public static final org.apache.xmlbeans.impl.schema.SimpleTypeFactory<EncodingStyle> Factory = new org.apache.xmlbeans.impl.schema.SimpleTypeFactory<EncodingStyle>(
			TypeSystemHolder.typeSystem, "encodingstyleb553type");
	/**
	 * Reads Factory, so Factory must stay declared above this field to be initialized first.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	java.util.List getListValue();

	java.util.List xgetListValue();

	void setListValue(java.util.List<?> list);
}
