package com.eviware.soapui.impl.wsdl.support.xsd;

import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Names of the XML Schema instance and SOAP encoding attributes that sample and model builders
 * for SOAP messages treat specially.
 */
public class SampleXmlUtil
{
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SOAP_ENCODING_NAMESPACE = "http://schemas.xmlsoap.org/soap/encoding/";

	/**
	 * xsi:type, which names the type of an element in a SOAP-encoded message.
	 */
	public static final QName XSI_TYPE = new QName( XSI_NAMESPACE, "type" );

	/**
	 * soapenc:arrayType, which declares the item type and size of a SOAP-encoded array.
	 */
	public static final QName ENC_ARRAYTYPE = new QName( SOAP_ENCODING_NAMESPACE, "arrayType" );

	/**
	 * soapenc:offset and soapenc:position of partially transmitted arrays.
	 */
	public static final QName ENC_OFFSET = new QName( SOAP_ENCODING_NAMESPACE, "offset" );
	public static final QName ENC_POSITION = new QName( SOAP_ENCODING_NAMESPACE, "position" );

	/**
	 * The id and href attributes of SOAP encoding's multi-reference values.
	 */
	public static final QName HREF = new QName( "href" );
	public static final QName ID = new QName( "id" );

	/**
	 * The SOAP encoding attributes that only serve the encoding itself (references and partial
	 * arrays), so they are left out of SOAP-encoded messages' samples and models.
	 */
	public static final Set<QName> SKIPPED_SOAP_ATTRS = Set.of( HREF, ID, ENC_OFFSET, ENC_POSITION );

	private SampleXmlUtil()
	{
	}
}
