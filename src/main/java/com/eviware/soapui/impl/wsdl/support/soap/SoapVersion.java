/*
 * Maps each SOAP version to its envelope namespace, from which the Envelope, Header and Body
 * element names are built, and to the config enum value that is stored for it; fromConfigType maps
 * back.
 */
package com.eviware.soapui.impl.wsdl.support.soap;

import com.eviware.soapui.config.SoapVersionTypesConfig;

import javax.xml.namespace.QName;

/**
 * The two SOAP versions, with the envelope namespace and element names of each.
 */
public enum SoapVersion
{
	Soap11( "http://schemas.xmlsoap.org/soap/envelope/", SoapVersionTypesConfig.X_1_1 ),
	Soap12( "http://www.w3.org/2003/05/soap-envelope", SoapVersionTypesConfig.X_1_2 );

	private final String envelopeNamespace;
	private final SoapVersionTypesConfig.Enum configType;

	SoapVersion( String envelopeNamespace, SoapVersionTypesConfig.Enum configType )
	{
		this.envelopeNamespace = envelopeNamespace;
		this.configType = configType;
	}

	public String getEnvelopeNamespace()
	{
		return envelopeNamespace;
	}

	public QName getEnvelopeQName()
	{
		return new QName( envelopeNamespace, "Envelope" );
	}

	public QName getHeaderQName()
	{
		return new QName( envelopeNamespace, "Header" );
	}

	public QName getBodyQName()
	{
		return new QName( envelopeNamespace, "Body" );
	}

	public SoapVersionTypesConfig.Enum getConfigType()
	{
		return configType;
	}

	/**
	 * SOAP 1.1 unless the stored type says 1.2.
	 */
	public static SoapVersion fromConfigType( SoapVersionTypesConfig.Enum type )
	{
		// Every other value, null included, gives Soap11, so a missing type is read as SOAP 1.1.
		return type == SoapVersionTypesConfig.X_1_2 ? Soap12 : Soap11;
	}
}
