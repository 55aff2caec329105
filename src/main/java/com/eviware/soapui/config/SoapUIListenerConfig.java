/*
 * Typed XmlBeans view of one listener entry, with string fields for id, listener class and
 * listener interface, plus a boolean singleton flag. Each field offers plain and schema-typed
 * getters and setters, along with isSet and unset to test and remove its presence.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapUIListenerConfig extends XmlObject {
	public static final DocumentFactory<SoapUIListenerConfig> Factory = new DocumentFactory<SoapUIListenerConfig>(
			TypeSystemHolder.typeSystem, "soapuilistener887dtype");
	public static final SchemaType type = Factory.getType();

	String getId();

	XmlString xgetId();

	boolean isSetId();

	void setId(String targetNamespace);

	void xsetId(XmlString targetNamespace);

	void unsetId();

	String getListenerClass();

	XmlString xgetListenerClass();

	boolean isSetListenerClass();

	void setListenerClass(String targetNamespace);

	void xsetListenerClass(XmlString targetNamespace);

	void unsetListenerClass();

	String getListenerInterface();

	XmlString xgetListenerInterface();

	boolean isSetListenerInterface();

	void setListenerInterface(String targetNamespace);

	void xsetListenerInterface(XmlString targetNamespace);

	void unsetListenerInterface();

	/**
	 * getSingleton returns a primitive, so it cannot show a missing flag; callers who need to tell
	 * an absent flag from an explicit false must check isSetSingleton first.
	 */
	boolean getSingleton();

	XmlBoolean xgetSingleton();

	boolean isSetSingleton();

	void setSingleton(boolean singleton);

	void xsetSingleton(XmlBoolean singleton);

	void unsetSingleton();

}
