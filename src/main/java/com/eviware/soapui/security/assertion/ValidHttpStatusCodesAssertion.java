package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Passes when the HTTP status code of the response is one of the listed codes.
 */
public class ValidHttpStatusCodesAssertion extends AbstractHttpStatusCodesAssertion implements ResponseAssertion
{
	public static final String ID = "Valid HTTP Status Codes";
	public static final String LABEL = "Valid HTTP Status Codes";
	public static final String DEFAULT_CODES = "200";
	private static final String CODES_KEY = "codes";

	private String codes;

	public ValidHttpStatusCodesAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, false, false );
		XmlObject configuration = getConfiguration( false );
		codes = configuration == null ? DEFAULT_CODES
				: new XmlObjectConfigurationReader( configuration ).readString( CODES_KEY, DEFAULT_CODES );
	}

	public String getCodes()
	{
		return codes;
	}

	/**
	 * Sets the comma-separated codes, as entered.
	 */
	public void setCodes( String codes )
	{
		this.codes = codes;
		setConfiguration( createConfiguration() );
	}

	@Override
	protected XmlObject createConfiguration()
	{
		return new XmlObjectConfigurationBuilder().add( CODES_KEY, codes ).finish();
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		List<String> validCodes = extractCodes( codes, context );
		String statusCode = readStatusCode( messageExchange );
		if( statusCode == null )
			throw new AssertionException( new AssertionError( "Missing HTTP status code in the response" ) );
		if( !validCodes.contains( statusCode ) )
			throw new AssertionException( new AssertionError( "Response status code: " + statusCode
					+ " is not in acceptable list of status codes " + validCodes ) );
		return "OK";
	}

	@Override
	public boolean configure()
	{
		String value = UISupport.prompt( "Comma-separated list of valid HTTP status codes", "Configure " + LABEL, codes );
		if( value == null )
			return false;
		setCodes( value.trim() );
		return true;
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, ValidHttpStatusCodesAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "Compliance, Status and Standards";
		}
	}
}
