/*
 * Document wrapper for an XmlBeans listeners file, with a single root element holding the
 * listeners container. The document is parsed or created through Factory, and its entries are
 * reached with getSoapuiListeners.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiListenersDocumentConfig extends XmlObject {
	public static final DocumentFactory<SoapuiListenersDocumentConfig> Factory = new DocumentFactory<SoapuiListenersDocumentConfig>(
			TypeSystemHolder.typeSystem, "soapuilisteners3a6fdoctype");
	public static final SchemaType type = Factory.getType();

	SoapUIListenersConfig getSoapuiListeners();

	void setSoapuiListeners(SoapUIListenersConfig soapUIListenersConfig);

	/**
	 * Creates and returns an empty listeners root, which new listener entries can then be added to
	 * with addNewListener.
	 */
	SoapUIListenersConfig addNewSoapuiListeners();
}
