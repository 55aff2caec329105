/*
 * The expected headers are kept as raw text in the "headers" configuration entry. On each run that
 * text is expanded in the context, parsed into a header map and compared both ways with the
 * message's headers. Each expected header must be present with equal values, and any header in the
 * message that the expected text does not name is an error. Every difference is collected, and all
 * of them are thrown together in one AssertionException.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Checks that the HTTP message has exactly the expected headers: every expected header with the
 * same values, and no other header. Names compare in any case. The expected headers are kept as
 * "name: value" lines; values may be property expansions.
 */
public class HTTPHeadersEqualsAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
	public static final String ID = "HTTPHeadersEqualsAssertion";
	public static final String LABEL = "HTTP Headers Equals";

	/**
	 * Kept unparsed so property expansions inside it can be resolved on every run before parsing.
	 */
	private String expectedHeaders;

	public HTTPHeadersEqualsAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, false );
		expectedHeaders = new XmlObjectConfigurationReader( getConfiguration() ).readString( "headers", "" );
	}

	public String getExpectedHeaders()
	{
		return expectedHeaders;
	}

	public void setExpectedHeaders( String expectedHeaders )
	{
		this.expectedHeaders = expectedHeaders;
		setConfiguration( new XmlObjectConfigurationBuilder().add( "headers", expectedHeaders ).finish() );
	}

	/**
	 * The "name: value" lines as headers; a name given on several lines has several values.
	 */
	static StringToStringsMap parseHeaders( String text )
	{
		// Null text gives an empty map, which then accepts only a message with no headers at all.
		StringToStringsMap headers = new StringToStringsMap();
		if( text == null )
			return headers;
		// Lines end with either LF or CRLF.
		for( String line : text.split( "\\r?\\n" ) )
		{
			int colon = line.indexOf( ':' );
			// Lines without a colon, or starting with one, are skipped without any error. Only the
			// first colon splits the line, so "X-Time: 12:30" gives the name "X-Time" and the
			// value "12:30". A name given on several lines collects its values in line order.
			if( colon > 0 )
				headers.add( line.substring( 0, colon ).trim(), line.substring( colon + 1 ).trim() );
		}
		return headers;
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		return check( messageExchange == null ? null : messageExchange.getResponseHeaders(), context, "Response" );
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		return check( messageExchange == null ? null : messageExchange.getRequestHeaders(), context, "Request" );
	}

	private String check( StringToStringsMap actual, PropertyExpansionContext context, String type ) throws AssertionException
	{
		// The whole text is expanded before parsing, so one expansion may yield several "name:
		// value" lines.
		StringToStringsMap expected = parseHeaders( context == null ? expectedHeaders : context.expand( expectedHeaders ) );
		// A message without headers counts as having none, so each expected header is reported
		// missing.
		StringToStringsMap headers = actual == null ? new StringToStringsMap() : actual;
		List<AssertionError> errors = new ArrayList<>();

		for( Map.Entry<String, List<String>> entry : expected.entrySet() )
		{
			// Found regardless of case.
			Map.Entry<String, List<String>> found = headers.getCaseInsensitiveEntry( entry.getKey() );
			if( found == null )
				errors.add( new AssertionError( type + " is missing HTTP header [" + entry.getKey() + "]" ) );
			else if( !found.getValue().equals( entry.getValue() ) )
				errors.add( new AssertionError( "HTTP header [" + entry.getKey() + "] has values " + found.getValue()
						+ ", expected " + entry.getValue() ) );
		}
		// The second pass finds headers the expected text does not name; that lookup also ignores
		// case, so "content-type" expected matches "Content-Type" in the message.
		for( String name : headers.keySet() )
		{
			if( expected.getCaseInsensitiveEntry( name ) == null )
				errors.add( new AssertionError( type + " has unexpected HTTP header [" + name + "]" ) );
		}

		// Holds every missing, differing and unexpected header found by the two passes, not only
		// the first.
		if( !errors.isEmpty() )
			throw new AssertionException( errors );
		// The list comparison above counts order and number of values: expected [a, b] does not
		// match [b, a]. Parsed expected values are trimmed, but the message's own values are
		// compared as they are.
		return type + " HTTP headers are as expected";
	}

	@Override
	public boolean configure()
	{
		JTextArea textArea = new JTextArea( expectedHeaders, 10, 50 );
		int option = JOptionPane.showConfirmDialog( UISupport.getMainFrame(), new Object[] {
				"Specify the expected headers, one \"name: value\" per line", new JScrollPane( textArea ) }, "Configure " + LABEL,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
		if( option != JOptionPane.OK_OPTION )
			return false;
		// Stored exactly as typed; lines that do not parse are dropped only when the assertion
		// runs.
		setExpectedHeaders( textArea.getText() );
		return true;
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, HTTPHeadersEqualsAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "Property Content";
		}
	}
}
