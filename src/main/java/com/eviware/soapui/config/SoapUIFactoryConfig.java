/*
 * Typed XmlBeans view of one factory entry, holding an id, a factory type and a factory class name
 * as optional strings. Each field has plain get and set, typed xget and xset, and isSet and unset
 * for presence.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapUIFactoryConfig extends XmlObject {
	public static final DocumentFactory<SoapUIFactoryConfig> Factory = new DocumentFactory<SoapUIFactoryConfig>(
			TypeSystemHolder.typeSystem, "soapuifactorye477type");
	public static final SchemaType type = Factory.getType();

	String getId();

	XmlString xgetId();

	boolean isSetId();

	void setId(String targetNamespace);

	void xsetId(XmlString targetNamespace);

	void unsetId();

	/**
	 * The factory type and factory class are independent fields, so setting one does not fill in
	 * or check the other.
	 */
	String getFactoryType();

	XmlString xgetFactoryType();

	boolean isSetFactoryType();

	void setFactoryType(String targetNamespace);

	void xsetFactoryType(XmlString targetNamespace);

	void unsetFactoryType();

	String getFactoryClass();

	XmlString xgetFactoryClass();

	boolean isSetFactoryClass();

	void setFactoryClass(String targetNamespace);

	void xsetFactoryClass(XmlString targetNamespace);

	void unsetFactoryClass();

}
