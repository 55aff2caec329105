package com.eviware.soapui.impl.wsdl.support.soap;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Reading SOAP messages.
 */
public class SoapUtils
{
	private SoapUtils()
	{
	}

	/**
	 * Whether the message is an envelope of the given SOAP version whose body holds a Fault.
	 */
	public static boolean isSoapFault( String content, SoapVersion soapVersion ) throws XmlException
	{
		if( content == null || content.isBlank() )
		{
			return false;
		}
		try( XmlCursor cursor = XmlObject.Factory.parse( content ).newCursor() )
		{
			if( !cursor.toFirstChild() || !soapVersion.getEnvelopeQName().equals( cursor.getName() ) )
			{
				return false;
			}
			if( !cursor.toChild( soapVersion.getBodyQName() ) )
			{
				return false;
			}
			return cursor.toFirstChild()
					&& new QName( soapVersion.getEnvelopeNamespace(), "Fault" ).equals( cursor.getName() );
		}
	}
}
