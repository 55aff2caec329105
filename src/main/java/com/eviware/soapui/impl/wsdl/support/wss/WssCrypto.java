package com.eviware.soapui.impl.wsdl.support.wss;

import org.apache.wss4j.common.crypto.Crypto;
import org.apache.wss4j.common.ext.WSSecurityException;

/**
 * Key material for WS-Security: a keystore of a WSS container, named by its label.
 */
public interface WssCrypto
{
	enum CryptoType
	{
		KEYSTORE
	}

	String getLabel();

	WssContainer getWssContainer();

	String getId();

	String getSource();

	String getPassword();

	String getStatus();

	CryptoType getType();

	String getRawSource();

	Crypto getCrypto() throws WSSecurityException;
}
