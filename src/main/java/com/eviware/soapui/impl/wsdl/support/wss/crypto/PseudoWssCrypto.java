/*
 * A WssCrypto that holds only a label given by the caller and shows it through getLabel and
 * toString. Every other getter returns null, the fixed status "Fail" or a constant id that all
 * instances share.
 */
package com.eviware.soapui.impl.wsdl.support.wss.crypto;

import com.eviware.soapui.impl.wsdl.support.wss.WssContainer;
import com.eviware.soapui.impl.wsdl.support.wss.WssCrypto;

import org.apache.wss4j.common.crypto.Crypto;
import org.apache.wss4j.common.ext.WSSecurityException;

public class PseudoWssCrypto implements WssCrypto
{
	/**
	 * Set once in the constructor with no null check, so a null label makes both getLabel and
	 * toString return null.
	 */
	private final String label;

	public PseudoWssCrypto(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public WssContainer getWssContainer()
	{
		return null;
	}

	/**
	 * Every instance returns this same id, so two pseudo entries with different labels cannot be
	 * told apart by id.
	 */
	public String getId()
	{
		return "0-PSEUDO-0000-0000-0000-000000000000";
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

	public Crypto getCrypto() throws WSSecurityException
	{
		return null;
	}

	@Override
	public String toString()
	{
		// Returns the label, so converting this object to a string, as String.valueOf does, yields
		// the label text.
		return getLabel();
	}

}
