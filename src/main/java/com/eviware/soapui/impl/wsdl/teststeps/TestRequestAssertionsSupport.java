package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.List;

/**
 * The assertions of a test request, kept in the assertion elements of the request's config, and
 * the run of them over one exchange of the request.
 */
public class TestRequestAssertionsSupport extends AssertionsSupport
{
	private final AbstractHttpRequest<?> request;
	private AssertionStatus currentStatus = AssertionStatus.UNKNOWN;

	public TestRequestAssertionsSupport( AbstractHttpRequest<?> request, Assertable assertable )
	{
		super( assertable, configOf( request ) );
		this.request = request;
	}

	private static AssertableConfig configOf( final AbstractHttpRequest<?> request )
	{
		return new AssertableConfig()
		{
			private AbstractRequestConfig config()
			{
				return request.getConfig();
			}

			public TestAssertionConfig addNewAssertion()
			{
				return config().addNewAssertion();
			}

			public List<TestAssertionConfig> getAssertionList()
			{
				return config().getAssertionList();
			}

			public void removeAssertion( int ix )
			{
				config().removeAssertion( ix );
			}

			public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
			{
				TestAssertionConfig config = config().insertNewAssertion( ix );
				config.set( source );
				return config;
			}
		};
	}

	/**
	 * Runs each enabled assertion on the request's last response.
	 */
	public AssertionStatus assertResponse( SubmitContext context )
	{
		return assertExchange( new TestRequestMessageExchange( request, request.getResponse() ), context );
	}

	/**
	 * Runs the assertions on the request's last response (UNKNOWN when it has none), keeps the
	 * status and tells the request's listeners of it under the given property.
	 */
	public AssertionStatus assertLastResponse( SubmitContext context, String statusProperty )
	{
		AssertionStatus old = currentStatus;
		currentStatus = request.getResponse() == null ? AssertionStatus.UNKNOWN : assertResponse( context );
		request.notifyPropertyChanged( statusProperty, old, currentStatus );
		return currentStatus;
	}

	/**
	 * UNKNOWN until a response has been asserted, then the status of the assertions as they stand.
	 */
	public AssertionStatus getRequestStatus()
	{
		return currentStatus == AssertionStatus.UNKNOWN ? currentStatus : getAssertionStatus();
	}

	/**
	 * The headers of the request's last response, one a line; null when it has none.
	 */
	public String getResponseMetadata()
	{
		return request.getResponse() == null ? null
				: new TestRequestMessageExchange( request, request.getResponse() ).getResponseMetadata();
	}

	/**
	 * Runs each enabled assertion on the exchange and returns the status of them all.
	 */
	public AssertionStatus assertExchange( MessageExchange exchange, SubmitContext context )
	{
		for( WsdlMessageAssertion assertion : getAssertionList() )
		{
			if( !assertion.isDisabled() )
				assertion.assertResponse( exchange, context );
		}
		return getAssertionStatus();
	}

	/**
	 * Adds an assertion like the source: a copy under the new name when createCopy is set, else
	 * its config moved over; one of the same name is replaced when overwrite is set.
	 */
	public WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName )
	{
		String name = newName == null ? source.getName() : newName;
		WsdlMessageAssertion existing = getAssertionByName( name );
		if( existing != null && overwrite )
			removeAssertion( existing );

		WsdlMessageAssertion result = cloneAssertion( source, name );
		if( createCopy && result.getConfig().isSetId() )
			result.getConfig().unsetId();
		return result;
	}

	public TestAssertion addAssertion( String selection )
	{
		return addWsdlAssertion( selection );
	}
}
