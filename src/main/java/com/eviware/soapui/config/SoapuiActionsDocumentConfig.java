/*
 * Document wrapper for an XmlBeans actions file, whose single root element is the actions
 * container. Parse or create the document through Factory, then reach the container with
 * getSoapuiActions.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiActionsDocumentConfig extends XmlObject {
	public static final DocumentFactory<SoapuiActionsDocumentConfig> Factory = new DocumentFactory<SoapuiActionsDocumentConfig>(
			TypeSystemHolder.typeSystem, "soapuiactions04b1doctype");
	public static final SchemaType type = Factory.getType();

	SoapUIActionsConfig getSoapuiActions();

	void setSoapuiActions(SoapUIActionsConfig soapUIActionsConfig);

	/**
	 * Creates an empty root actions container and returns it, so a newly created document can be
	 * filled with actions and groups.
	 */
	SoapUIActionsConfig addNewSoapuiActions();
}
