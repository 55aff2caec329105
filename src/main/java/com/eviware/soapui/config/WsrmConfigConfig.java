/*
 * Typed XMLBeans view of a settings element holding an enumerated version, two optional strings
 * and an arbitrary-precision integer; WsdlRequestConfig reaches it through getWsrmConfig or
 * addNewWsrmConfig. Every property uses the get, xget, isSet, set, xset and unset pattern.
 */
package com.eviware.soapui.config;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsrmConfigConfig extends XmlObject {
	DocumentFactory<WsrmConfigConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "wsrmconfig4db7type");
	SchemaType type = Factory.getType();

	/**
	 * A stored version comes back as one of the three WsrmVersionTypeConfig constants.
	 */
	WsrmVersionTypeConfig.Enum getVersion();

	WsrmVersionTypeConfig xgetVersion();

	boolean isSetVersion();

	void setVersion(WsrmVersionTypeConfig.Enum version);

	void xsetVersion(WsrmVersionTypeConfig version);

	void unsetVersion();

	String getAckTo();

	XmlString xgetAckTo();

	boolean isSetAckTo();

	void setAckTo(String ackTo);

	void xsetAckTo(XmlString ackTo);

	void unsetAckTo();

	/**
	 * Being a BigInteger, sequenceExpires has no Java range limit; a caller narrowing it to int or
	 * long must handle values that do not fit.
	 */
	BigInteger getSequenceExpires();

	XmlInteger xgetSequenceExpires();

	boolean isSetSequenceExpires();

	void setSequenceExpires(BigInteger sequenceExpires);

	void xsetSequenceExpires(XmlInteger sequenceExpires);

	void unsetSequenceExpires();

	String getOfferEndpoint();

	XmlString xgetOfferEndpoint();

	boolean isSetOfferEndpoint();

	void setOfferEndpoint(String offerEndpoint);

	void xsetOfferEndpoint(XmlString offerEndpoint);

	void unsetOfferEndpoint();
}
