/*
 * The limit is read from the "SLA" configuration entry, defaulting to 200, and kept as text so it
 * may hold a property expansion. Each response run expands it, parses it as a whole number of
 * milliseconds, and only then checks that a response exists. The response's time taken is compared
 * with the limit. configure and setSLA write the text back, and getPropertyExpansions reports any
 * expansions it holds.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

/**
 * Fails when the response took longer than the SLA, in milliseconds. The SLA may be a property
 * expansion, expanded when the assertion runs.
 */
public class ResponseSLAAssertion extends WsdlMessageAssertion implements ResponseAssertion
{
	public static final String ID = "Response SLA Assertion";
	public static final String LABEL = "Response SLA";
	/**
	 * A string, like the stored setting, so it can be replaced by expansion text.
	 */
	public static final String DEFAULT_SLA = "200";

	/**
	 * Not parsed when set; a value that is not a number is stored and fails only when the
	 * assertion runs.
	 */
	private String sla;

	public ResponseSLAAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, false );
		sla = new XmlObjectConfigurationReader( getConfiguration() ).readString( "SLA", DEFAULT_SLA );
	}

	public String getSLA()
	{
		return sla;
	}

	public void setSLA( String sla )
	{
		this.sla = sla;
		setConfiguration( new XmlObjectConfigurationBuilder().add( "SLA", sla ).finish() );
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		// Without a context the raw text is parsed, and an unexpanded expansion then fails as not
		// a number.
		String expanded = context == null ? sla : context.expand( sla );
		long limit;
		try
		{
			// Null becomes "" so it fails to parse with the message below. Surrounding spaces are
			// trimmed, so " 500 " gives 500, while "2.5" and "abc" both fail.
			limit = Long.parseLong( expanded == null ? "" : expanded.trim() );
		}
		catch( NumberFormatException e )
		{
			throw new AssertionException( new AssertionError( "SLA [" + expanded + "] is not a number of milliseconds" ) );
		}

		// The SLA is validated first, so a bad SLA is reported even when there is no response.
		if( messageExchange == null || messageExchange.getResponse() == null )
			throw new AssertionException( new AssertionError( "Missing response to check the SLA of" ) );

		long timeTaken = messageExchange.getResponse().getTimeTaken();
		// Equal times pass: with an SLA of 200, 200 ms passes and 201 ms fails with "201/200".
		if( timeTaken > limit )
			throw new AssertionException( new AssertionError( "Response did not meet SLA " + timeTaken + "/" + limit ) );
		return "Response meets SLA";
	}

	@Override
	public boolean configure()
	{
		String value = UISupport.prompt( "Specify maximum response time in milliseconds", "Configure Response SLA Assertion",
				sla );
		if( value == null )
			return false;
		// Trimmed but not validated.
		setSLA( value.trim() );
		return true;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		// Collects the property expansions found in the SLA value, so the expansions it uses are
		// reported with those of the model item.
		List<PropertyExpansion> result = PropertyExpansionUtils.extractPropertyExpansions( getAssertable().getModelItem(), this,
				"SLA" );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, ResponseSLAAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "SLA";
		}
	}
}
