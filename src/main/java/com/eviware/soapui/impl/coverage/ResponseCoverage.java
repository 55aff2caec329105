package com.eviware.soapui.impl.coverage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;

/**
 * Coverage of the response message of an operation. SOAP faults are counted apart, one
 * document coverage per fault, named by the first element of the fault detail ("Fault" when there is
 * no detail); the first fault of each name seen is its default message.
 */
public class ResponseCoverage extends MessageCoverage
{
	private final Map<String, XmlDocumentCoverage> faultCoverages = new LinkedHashMap<>();

	public ResponseCoverage( Operation operation, String defaultMessage )
	{
		super( operation, Type.RESPONSE, defaultMessage );
	}

	@Override
	protected String getContent( MessageExchange exchange )
	{
		return exchange.getResponseContent();
	}

	@Override
	protected Attachment[] getAttachments( MessageExchange exchange )
	{
		Response response = exchange.getResponse();
		return response == null ? null : response.getAttachments();
	}

	/**
	 * Counts the response content, in the fault coverage when it is a fault.
	 */
	@Override
	public synchronized void accumulate( String content, MessageExchange exchange )
	{
		String faultName = getFaultName( content );
		if( faultName == null )
		{
			super.accumulate( content, exchange );
			return;
		}

		XmlDocumentCoverage coverage = faultCoverages.get( faultName );
		if( coverage == null )
		{
			coverage = new XmlDocumentCoverage( getModelItem(), Type.FAULT, content );
			if( !coverage.initialize() )
			{
				return;
			}
			faultCoverages.put( faultName, coverage );
			add( coverage );
		}
		coverage.accumulate( content, exchange );
	}

	public synchronized String[] getFaultNames()
	{
		return faultCoverages.keySet().toArray( new String[0] );
	}

	public synchronized XmlDocumentCoverage getFaultCoverageForPart( String name )
	{
		return faultCoverages.get( name );
	}

	/**
	 * The fault coverage matching the fault in the response content; null when the content is no
	 * fault or its fault has not been counted.
	 */
	public synchronized XmlDocumentCoverage getFaultCoverageForResponse( String content )
	{
		String faultName = getFaultName( content );
		return faultName == null ? null : faultCoverages.get( faultName );
	}

	@Override
	synchronized void clear()
	{
		super.clear();
		for( XmlDocumentCoverage coverage : faultCoverages.values() )
		{
			remove( coverage );
		}
		faultCoverages.clear();
	}

	/**
	 * The name of the fault in the content: the local name of the first element inside the
	 * fault's detail (SOAP 1.1 "detail", SOAP 1.2 "Detail"), else "Fault"; null when
	 * the content holds no Fault element in its Body.
	 */
	static String getFaultName( String content )
	{
		Set<String> paths = XmlDocumentCoverage.collectPaths( content );
		String faultPath = null;
		for( String path : paths )
		{
			String[] names = path.split( XmlDocumentCoverage.PATH_SEPARATOR );
			if( names.length == 3 && localName( names[1] ).equals( "Body" ) && localName( names[2] ).equals( "Fault" ) )
			{
				faultPath = path;
				break;
			}
		}
		if( faultPath == null )
		{
			return null;
		}

		for( String path : paths )
		{
			if( !path.startsWith( faultPath + XmlDocumentCoverage.PATH_SEPARATOR ) )
			{
				continue;
			}
			String[] names = path.substring( faultPath.length() + 1 ).split( XmlDocumentCoverage.PATH_SEPARATOR );
			if( names.length == 2
					&& ( localName( names[0] ).equals( "detail" ) || localName( names[0] ).equals( "Detail" ) ) )
			{
				return localName( names[1] );
			}
		}
		return "Fault";
	}

	private static String localName( String qualifiedName )
	{
		int ix = qualifiedName.lastIndexOf( '}' );
		return ix < 0 ? qualifiedName : qualifiedName.substring( ix + 1 );
	}

	@Override
	public String toString()
	{
		return "Response";
	}
}
