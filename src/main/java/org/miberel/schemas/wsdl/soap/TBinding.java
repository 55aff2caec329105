package org.miberel.schemas.wsdl.soap;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML binding(@http://schemas.miberel.org/wsdl/soap/).
 * 
 * This is a complex type.
 */
public interface TBinding extends org.miberel.schemas.wsdl.TExtensibilityElement {

	/**
	 * Extends the WSDL extensibility element type. "style" has isSet and unset accessors and so
	 * may be absent. "transport" has neither here, so callers cannot test it for presence this
	 * way.
	 */
	public static final org.apache.xmlbeans.impl.schema.DocumentFactory<TBinding> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<TBinding>(
			TypeSystemHolder.typeSystem, "tbinding1218type");
	/**
	 * Read from Factory, so it must stay below that field.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "transport" attribute
	 */
	java.lang.String getTransport();

	/**
	 * Gets (as xml) the "transport" attribute
	 */
	org.apache.xmlbeans.XmlAnyURI xgetTransport();

	/**
	 * Sets the "transport" attribute
	 */
	void setTransport(java.lang.String transport);

	/**
	 * Sets (as xml) the "transport" attribute
	 */
	void xsetTransport(org.apache.xmlbeans.XmlAnyURI transport);

	/**
	 * Gets the "style" attribute
	 */
	TStyleChoice.Enum getStyle();

	/**
	 * Gets (as xml) the "style" attribute
	 */
	TStyleChoice xgetStyle();

	/**
	 * True if has "style" attribute
	 */
	boolean isSetStyle();

	/**
	 * Sets the "style" attribute
	 */
	void setStyle(TStyleChoice.Enum style);

	/**
	 * Sets (as xml) the "style" attribute
	 */
	void xsetStyle(TStyleChoice style);

	/**
	 * Unsets the "style" attribute
	 */
	void unsetStyle();
}
