/*
 * Document wrapper for an XmlBeans factories file, with a single root element holding the
 * factories configuration. The document is parsed or created through Factory, and the root is
 * reached with getSoapuiFactories.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiFactoriesDocumentConfig extends XmlObject {
	public static final DocumentFactory<SoapuiFactoriesDocumentConfig> Factory = new DocumentFactory<SoapuiFactoriesDocumentConfig>(
			TypeSystemHolder.typeSystem, "soapuifactories26a6doctype");
	public static final SchemaType type = Factory.getType();

	SoapUIFactoriesConfig getSoapuiFactories();

	void setSoapuiFactories(SoapUIFactoriesConfig soapUIFactoriesConfig);

	/**
	 * Creates and returns an empty factories root, which is the starting point when a document is
	 * built in code rather than parsed.
	 */
	SoapUIFactoriesConfig addNewSoapuiFactories();
}
