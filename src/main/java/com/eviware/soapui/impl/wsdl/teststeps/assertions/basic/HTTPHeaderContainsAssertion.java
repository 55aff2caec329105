/*
 * The header name and the optional value are read from the "headerName" and "headerValue"
 * configuration entries and written back together by setHeader. Request and response runs both
 * hand their headers to check, which expands both settings in the run's context and then looks the
 * header up. The check fails if the name is blank, if the header is missing, or if a value is
 * given and the header lacks it; otherwise it returns a line naming the header.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;
import java.util.Map;

/**
 * Checks that the HTTP message has a header of the name (in any case); with a value given, one of
 * the header's values must also equal it. Name and value may be property expansions.
 */
public class HTTPHeaderContainsAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
	public static final String ID = "HTTPHeaderContainsAssertion";
	public static final String LABEL = "HTTP Header Contains";

	/**
	 * Raw text, possibly holding property expansions; it defaults to "" when not configured.
	 */
	private String headerName;
	/**
	 * An empty value means any value of the header is accepted.
	 */
	private String headerValue;

	public HTTPHeaderContainsAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, false );
		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( getConfiguration() );
		headerName = reader.readString( "headerName", "" );
		headerValue = reader.readString( "headerValue", "" );
	}

	public String getHeaderName()
	{
		return headerName;
	}

	public String getHeaderValue()
	{
		return headerValue;
	}

	public void setHeader( String name, String value )
	{
		headerName = name;
		headerValue = value;
		// Both entries are written in one new configuration, replacing whatever was stored before.
		setConfiguration( new XmlObjectConfigurationBuilder().add( "headerName", name ).add( "headerValue", value ).finish() );
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		// A missing exchange passes no headers, which ends in a "has no HTTP header" failure.
		return check( messageExchange == null ? null : messageExchange.getResponseHeaders(), context, "Response" );
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		return check( messageExchange == null ? null : messageExchange.getRequestHeaders(), context, "Request" );
	}

	private String check( StringToStringsMap headers, PropertyExpansionContext context, String type ) throws AssertionException
	{
		// Both settings are expanded on every run, so they pick up the current property values;
		// with no context the raw text is used.
		String name = context == null ? headerName : context.expand( headerName );
		String value = context == null ? headerValue : context.expand( headerValue );
		// This checks the expanded name, so an expansion that resolves to empty text also fails
		// here.
		if( name == null || name.isBlank() )
			throw new AssertionException( new AssertionError( "Missing header name to look for" ) );

		// The lookup ignores case: a configured "content-type" finds a "Content-Type" header.
		Map.Entry<String, List<String>> header = headers == null ? null : headers.getCaseInsensitiveEntry( name );
		if( header == null )
			throw new AssertionException( new AssertionError( type + " has no HTTP header [" + name + "]" ) );
		// The header's values are a list, so one value must equal the expected one exactly and
		// with the same case. With values [text/xml] an expected "text/xml" passes, but "text/xml;
		// charset=UTF-8" in the message does not match an expected "text/xml".
		if( value != null && !value.isEmpty() && !header.getValue().contains( value ) )
			throw new AssertionException( new AssertionError( "HTTP header [" + name + "] has values " + header.getValue()
					+ ", expected [" + value + "]" ) );
		return type + " has HTTP header [" + name + "]";
	}

	@Override
	public boolean configure()
	{
		// A null answer means the prompt was cancelled; nothing is changed.
		String name = UISupport.prompt( "Specify the name of the HTTP header", "Configure " + LABEL, headerName );
		if( name == null )
			return false;
		String value = UISupport.prompt( "Specify the value the header must have (empty for any value)", "Configure " + LABEL,
				headerValue );
		if( value == null )
			return false;
		// Only the name is trimmed; spaces in the value stay and take part in the comparison.
		setHeader( name.trim(), value );
		return true;
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, HTTPHeaderContainsAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "Property Content";
		}
	}
}
