/*
 * A placeholder WssCrypto whose getters all return fixed values: null for the container, source,
 * password, type, raw source and crypto; the status "Fail"; and one constant id.
 */
package com.eviware.soapui.impl.wsdl.support.wss.crypto;

import com.eviware.soapui.impl.wsdl.support.wss.WssContainer;
import com.eviware.soapui.impl.wsdl.support.wss.WssCrypto;

import org.apache.wss4j.common.crypto.Crypto;
import org.apache.wss4j.common.ext.WSSecurityException;

public class EmptyWssCrypto implements WssCrypto
{

	public String getLabel()
	{
		return "";
	}

	public WssContainer getWssContainer()
	{
		return null;
	}

	public String getId()
	{
		return "00000000-0000-0000-0000-000000000000";
	}

	public String getSource()
	{
		return null;
	}

	public String getPassword()
	{
		return null;
	}

	public String getStatus()
	{
		return "Fail";
	}

	public CryptoType getType()
	{
		return null;
	}

	public String getRawSource()
	{
		return null;
	}

	/**
	 * Declares WSSecurityException to match the interface but never throws it; callers always get
	 * null here and must check for it before use.
	 */
	public Crypto getCrypto() throws WSSecurityException
	{
		return null;
	}

	@Override
	public String toString()
	{
		return "";
	}

}
