/*
 * XMLBeans view of a request header with a single user agent string. That string has no isSet or
 * unset calls, so it is treated as required. Request in TestOnDemandLocationsRequestDocumentConfig
 * holds one header of this type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandHeaderConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandHeaderConfig> Factory = new DocumentFactory<TestOnDemandHeaderConfig>(
			TypeSystemHolder.typeSystem, "testondemandheaderbb87type");
	public static final SchemaType type = Factory.getType();

	public String getUserAgent();

	public XmlString xgetUserAgent();

	public void setUserAgent(String userAgent);

	public void xsetUserAgent(XmlString userAgent);

}
