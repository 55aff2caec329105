/*
 * Typed XMLBeans view of one entry in WsdlRequestEnvironmentSpecConfig, which adds an optional
 * outgoing string and an optional incoming string, with the usual six accessors each, to
 * RequestEnvironmentSpecEntryConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsdlRequestEnvironmentSpecEntryConfig extends RequestEnvironmentSpecEntryConfig {
	DocumentFactory<WsdlRequestEnvironmentSpecEntryConfig> Factory = new DocumentFactory<>(
			TypeSystemHolder.typeSystem, "wsdlrequestenvironmentspecentryb293type");
	SchemaType type = Factory.getType();

	/**
	 * This pair has the same names as the OutgoingWss and IncomingWss strings on
	 * WsdlRequestConfig, but each entry stores its own values.
	 */
	String getOutgoingWss();

	XmlString xgetOutgoingWss();

	boolean isSetOutgoingWss();

	void setOutgoingWss(String outgoingWss);

	void xsetOutgoingWss(XmlString outgoingWss);

	void unsetOutgoingWss();

	String getIncomingWss();

	XmlString xgetIncomingWss();

	boolean isSetIncomingWss();

	void setIncomingWss(String incomingWss);

	void xsetIncomingWss(XmlString incomingWss);

	void unsetIncomingWss();
}
