/*
 * Typed XMLBeans view of one request element that adds three nested child elements and several
 * optional string and boolean settings to AbstractRequestConfig. For a nested child,
 * addNewWsaConfig, addNewWsrmConfig or addNewEnvironmentSpec creates the child and returns it for
 * the caller to fill, while setWsaConfig and its peers take an existing object. Scalar settings
 * use the get, xget, isSet, set, xset and unset pattern.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsdlRequestConfig extends AbstractRequestConfig {
	DocumentFactory<WsdlRequestConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
			"wsdlrequesta9d7type");
	SchemaType type = Factory.getType();

	/**
	 * Check isSetWsaConfig before reading the child, or create it with addNewWsaConfig, since an
	 * absent child has no fields to read.
	 */
	WsaConfigConfig getWsaConfig();

	boolean isSetWsaConfig();

	void setWsaConfig(WsaConfigConfig wsaConfig);

	WsaConfigConfig addNewWsaConfig();

	void unsetWsaConfig();

	WsrmConfigConfig getWsrmConfig();

	boolean isSetWsrmConfig();

	void setWsrmConfig(WsrmConfigConfig wsrmConfig);

	WsrmConfigConfig addNewWsrmConfig();

	void unsetWsrmConfig();

	WsdlRequestEnvironmentSpecConfig getEnvironmentSpec();

	boolean isSetEnvironmentSpec();

	void setEnvironmentSpec(WsdlRequestEnvironmentSpecConfig environmentSpec);

	WsdlRequestEnvironmentSpecConfig addNewEnvironmentSpec();

	void unsetEnvironmentSpec();

	/**
	 * These Wss strings belong to the request itself; each WsdlRequestEnvironmentSpecEntryConfig
	 * keeps its own separate outgoing and incoming pair.
	 */
	String getWssPasswordType();

	XmlString xgetWssPasswordType();

	boolean isSetWssPasswordType();

	void setWssPasswordType(String wssPasswordType);

	void xsetWssPasswordType(XmlString wssPasswordType);

	void unsetWssPasswordType();

	String getOutgoingWss();

	XmlString xgetOutgoingWss();

	boolean isSetOutgoingWss();

	void setOutgoingWss(String outgoingWss);

	void xsetOutgoingWss(XmlString outgoingWss);

	void unsetOutgoingWss();

	String getDefaultOutgoingWss();

	XmlString xgetDefaultOutgoingWss();

	boolean isSetDefaultOutgoingWss();

	void setDefaultOutgoingWss(String defaultOutgoingWss);

	void xsetDefaultOutgoingWss(XmlString defaultOutgoingWss);

	void unsetDefaultOutgoingWss();

	String getDefaultIncomingWss();

	XmlString xgetDefaultIncomingWss();

	boolean isSetDefaultIncomingWss();

	void setDefaultIncomingWss(String defaultIncomingWss);

	void xsetDefaultIncomingWss(XmlString defaultIncomingWss);

	void unsetDefaultIncomingWss();

	String getIncomingWss();

	XmlString xgetIncomingWss();

	boolean isSetIncomingWss();

	void setIncomingWss(String incomingWss);

	void xsetIncomingWss(XmlString incomingWss);

	void unsetIncomingWss();

	/**
	 * useWsAddressing and useWsReliableMessaging are stored as items separate from the nested
	 * WsaConfig and WsrmConfig children.
	 */
	boolean getUseWsAddressing();

	XmlBoolean xgetUseWsAddressing();

	boolean isSetUseWsAddressing();

	void setUseWsAddressing(boolean useWsAddressing);

	void xsetUseWsAddressing(XmlBoolean useWsAddressing);

	void unsetUseWsAddressing();

	boolean getUseWsReliableMessaging();

	XmlBoolean xgetUseWsReliableMessaging();

	boolean isSetUseWsReliableMessaging();

	void setUseWsReliableMessaging(boolean useWsReliableMessaging);

	void xsetUseWsReliableMessaging(XmlBoolean useWsReliableMessaging);

	void unsetUseWsReliableMessaging();
}
