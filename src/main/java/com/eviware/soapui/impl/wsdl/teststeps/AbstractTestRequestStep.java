/*
 * Base for steps that send a test request and assert its response, built on the request that a
 * subclass supplies through getTestRequest. Once the request exists, the subclass calls
 * initTestRequestProperties, which registers step properties whose handlers read the current
 * request on every access. The same call hooks the step to the request's property events, so step
 * listeners hear about changes to the endpoint, content and response. Run submits the request,
 * records the exchange and turns the submit status and the request's assertion status into the
 * step result. Assertion calls are passed straight to the request, so most of them need a non-null
 * request.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Request.SubmitException;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Base of the steps that send a test request (SOAP, REST or plain HTTP) and assert its response.
 * The step's properties read and write the request: "Endpoint" and "Request" can be set, the
 * response is read as "Response", "ResponseAsXml", "RawRequest" and "RawResponse".
 */
public abstract class AbstractTestRequestStep<R extends TestRequest> extends WsdlTestStepWithProperties
		implements SamplerTestStep, PropertyChangeListener
{
	/**
	 * Names under which initTestRequestProperties registers the step's properties and under which
	 * propertyChange reports their changes.
	 */
	public static final String ENDPOINT = "Endpoint";
	public static final String USERNAME = "Username";
	public static final String PASSWORD = "Password";
	public static final String REQUEST = "Request";
	public static final String RESPONSE = "Response";
	public static final String RESPONSE_AS_XML = "ResponseAsXml";
	public static final String RAW_REQUEST = "RawRequest";
	public static final String RAW_RESPONSE = "RawResponse";
	public static final String TIME_TAKEN = "TimeTaken";

	/**
	 * The submit of a run in progress, kept so cancel can reach it while run waits on it; volatile
	 * so a cancelling thread sees what run stored, and null whenever no run is sending.
	 */
	private volatile Submit submit;

	protected AbstractTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
	}

	/**
	 * The step's request, or null while it could not be built (its operation is missing).
	 */
	public abstract R getTestRequest();

	/**
	 * The request as the HTTP request that it is (a SOAP, REST or plain HTTP request).
	 */
	protected AbstractHttpRequest<?> getHttpRequest()
	{
		// The cast only works when the request is an AbstractHttpRequest; a null request passes
		// through as null.
		return ( AbstractHttpRequest<?> )getTestRequest();
	}

	/**
	 * Adds the properties on the request; called by subclasses once their request is built.
	 */
	protected void initTestRequestProperties()
	{
		// Each handler calls getTestRequest() at access time instead of keeping a request, so a
		// request replaced later is the one read and written.
		addProperty( new DefaultTestStepProperty( ENDPOINT, false, new DefaultTestStepProperty.PropertyHandler()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				return getTestRequest().getEndpoint();
			}

			public void setValue( DefaultTestStepProperty property, String value )
			{
				getTestRequest().setEndpoint( value );
			}
		}, this ) );
		// Username and Password use the adapter and define only getValue, so they give no way to
		// set the value.
		addProperty( new DefaultTestStepProperty( USERNAME, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				return getTestRequest().getUsername();
			}
		}, this ) );
		addProperty( new DefaultTestStepProperty( PASSWORD, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				return getTestRequest().getPassword();
			}
		}, this ) );
		// Reading goes through the test request and writing through its HTTP form; both are the
		// same object.
		addProperty( new DefaultTestStepProperty( REQUEST, false, new DefaultTestStepProperty.PropertyHandler()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				return getTestRequest().getRequestContent();
			}

			public void setValue( DefaultTestStepProperty property, String value )
			{
				getHttpRequest().setRequestContent( value );
			}
		}, this ) );
		// Every response-based property returns null until the request has a response.
		addProperty( new DefaultTestStepProperty( RESPONSE, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				Response response = getTestRequest().getResponse();
				return response == null ? null : response.getContentAsString();
			}
		}, this ) );
		addProperty( new DefaultTestStepProperty( RESPONSE_AS_XML, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				Response response = getTestRequest().getResponse();
				return response == null ? null : response.getContentAsXml();
			}
		}, this ) );
		// The value is the request metadata, a newline, then the raw request bytes decoded as
		// UTF-8; when the response is not an HttpSubmitResponse, the raw part is empty and only
		// the metadata and newline remain.
		addProperty( new DefaultTestStepProperty( RAW_REQUEST, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				Response response = getTestRequest().getResponse();
				return response == null ? null
						: new TestRequestMessageExchange( getHttpRequest(), response ).getRequestMetadata() + "\n"
								+ rawRequestOf( response );
			}
		}, this ) );
		addProperty( new DefaultTestStepProperty( RAW_RESPONSE, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				Response response = getTestRequest().getResponse();
				return response == null ? null
						: new TestRequestMessageExchange( getHttpRequest(), response ).getResponseMetadata() + "\n"
								+ response.getContentAsString();
			}
		}, this ) );
		addProperty( new DefaultTestStepProperty( TIME_TAKEN, true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				Response response = getTestRequest().getResponse();
				return response == null ? null : String.valueOf( response.getTimeTaken() );
			}
		}, this ) );
		// Registered after the properties exist, so propertyChange can report them; release
		// removes this listener again.
		getHttpRequest().addPropertyChangeListener( this );
	}

	private static String rawRequestOf( Response response )
	{
		if( response instanceof com.eviware.soapui.impl.support.http.HttpSubmitResponse httpResponse )
			return new String( httpResponse.getRawRequestData(), StandardCharsets.UTF_8 );
		return "";
	}

	/**
	 * Tells the property listeners of this step when the request's content or response changes.
	 */
	public void propertyChange( PropertyChangeEvent event )
	{
		// Events from any other source are dropped, for example a request that is no longer the
		// step's own.
		if( event.getSource() != getTestRequest() )
			return;
		String name = event.getPropertyName();
		if( AbstractHttpRequest.REQUEST_PROPERTY.equals( name ) )
		{
			firePropertyValueChanged( REQUEST, ( String )event.getOldValue(), ( String )event.getNewValue() );
		}
		else if( AbstractHttpRequest.ENDPOINT_PROPERTY.equals( name ) )
		{
			firePropertyValueChanged( ENDPOINT, ( String )event.getOldValue(), ( String )event.getNewValue() );
		}
		else if( AbstractHttpRequest.RESPONSE_PROPERTY.equals( name ) )
		{
			// Responses are turned into their content strings so listeners get the same String
			// values that the Response property returns.
			Response oldResponse = ( Response )event.getOldValue();
			Response newResponse = ( Response )event.getNewValue();
			firePropertyValueChanged( RESPONSE, oldResponse == null ? null : oldResponse.getContentAsString(),
					newResponse == null ? null : newResponse.getContentAsString() );
		}
	}

	/**
	 * The result that keeps the exchange of a run.
	 */
	protected abstract TestRequestStepResult createResult();

	/**
	 * Sends the request, waits for its response and checks it with the assertions. The step fails
	 * when the request can't be sent, when no response comes or when an assertion fails.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// Read once, so the whole run uses one request even if the step's request is replaced
		// while it runs.
		R request = getTestRequest();
		TestRequestStepResult result = createResult();
		// With no request there is nothing to submit: the result fails without starting the timer
		// and carries a message naming the step.
		if( request == null )
		{
			result.setStatus( TestStepStatus.FAILED );
			result.addMessage( "The request of step [" + getName() + "] is missing its operation" );
			return result;
		}

		result.startTimer();
		try
		{
			// The timer covers the submit and the wait for its status; stopTimer comes before any
			// result handling.
			submit = request.submit( runContext, false );
			Submit.Status status = submit.getStatus();
			result.stopTimer();
			Response response = submit.getResponse();
			// The exchange is recorded for every status, so it can hold a null response after a
			// cancel or an error.
			result.setExchange( new TestRequestMessageExchange( getHttpRequest(), response ) );
			switch( status )
			{
				case CANCELED -> {
					result.setStatus( TestStepStatus.CANCELED );
					result.addMessage( "Request was canceled" );
				}
				// The step's status here is whatever setError records on the result.
				case ERROR -> {
					result.setError( submit.getError() );
				}
				// Any other status counts as completed; the step passes or fails on its assertions
				// only when a response arrived.
				default -> {
					if( response == null )
					{
						result.setStatus( TestStepStatus.FAILED );
						result.addMessage( "No response received" );
					}
					else
					{
						// Size and time are taken from the response itself, not from the step's
						// timer.
						result.setSize( response.getContentLength() );
						result.setTimeTaken( response.getTimeTaken() );
						finishResult( result, request );
					}
				}
			}
		}
		catch( SubmitException e )
		{
			result.stopTimer();
			result.setError( e );
		}
		finally
		{
			// Cleared on every way out, including a SubmitException, so a later cancel returns
			// false.
			submit = null;
		}

		// Only results that did not fail are discarded, so a failed step keeps its exchange for
		// inspection; canceled and OK results with discardResponse set are discarded.
		if( request.isDiscardResponse() && result.getStatus() != TestStepStatus.FAILED )
			result.discard();
		return result;
	}

	/**
	 * The step's status from its assertions: failed when one failed, with their errors as
	 * messages.
	 */
	private void finishResult( TestRequestStepResult result, R request )
	{
		// The verdict comes from the request's own assertion status; this method only copies it
		// and collects messages, such as "[Contains] missing text" for an assertion named
		// Contains.
		if( request.getAssertionStatus() == AssertionStatus.FAILED )
		{
			result.setStatus( TestStepStatus.FAILED );
			for( TestAssertion assertion : request.getAssertionList() )
			{
				// Disabled assertions, assertions that did not fail and assertions without an
				// error list add no messages.
				if( assertion.isDisabled() || assertion.getStatus() != AssertionStatus.FAILED
						|| assertion.getErrors() == null )
					continue;
				for( com.eviware.soapui.model.testsuite.AssertionError error : assertion.getErrors() )
					result.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
			}
		}
		else
		{
			result.setStatus( TestStepStatus.OK );
		}
	}

	@Override
	public boolean cancel()
	{
		// A local copy, because run may set the field to null between the check and the cancel.
		Submit running = submit;
		if( running == null )
			return false;
		running.cancel();
		return true;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		// Only the request's content and endpoint are scanned for expansions; without a request
		// there are none.
		R request = getTestRequest();
		if( request == null )
			return new PropertyExpansion[0];
		List<PropertyExpansion> result = PropertyExpansionUtils.extractPropertyExpansions( this, request,
				"requestContent" );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( this, request, "endpoint" ) );
		return result.toArray( new PropertyExpansion[0] );
	}

	/* ASSERTABLE, through the request */

	public TestAssertion addAssertion( String selection )
	{
		// This delegate and the others without a null check need the request to exist.
		return getTestRequest().addAssertion( selection );
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		getTestRequest().addAssertionsListener( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		getTestRequest().removeAssertionsListener( listener );
	}

	public int getAssertionCount()
	{
		// With no request, the count is zero and the status below is UNKNOWN, so callers can still
		// query an unbuilt step.
		R request = getTestRequest();
		return request == null ? 0 : request.getAssertionCount();
	}

	public TestAssertion getAssertionAt( int c )
	{
		return getTestRequest().getAssertionAt( c );
	}

	public AssertionStatus getAssertionStatus()
	{
		R request = getTestRequest();
		return request == null ? AssertionStatus.UNKNOWN : request.getAssertionStatus();
	}

	public void removeAssertion( TestAssertion assertion )
	{
		getTestRequest().removeAssertion( assertion );
	}

	public TestAssertion moveAssertion( int ix, int offset )
	{
		return getTestRequest().moveAssertion( ix, offset );
	}

	public List<TestAssertion> getAssertionList()
	{
		return getTestRequest().getAssertionList();
	}

	public Map<String, TestAssertion> getAssertions()
	{
		return getTestRequest().getAssertions();
	}

	public TestAssertion getAssertionByName( String name )
	{
		return getTestRequest().getAssertionByName( name );
	}

	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return getTestRequest().cloneAssertion( source, name );
	}

	public TestStep getTestStep()
	{
		return this;
	}

	public Interface getInterface()
	{
		return getTestRequest().getInterface();
	}

	public String getAssertableContent()
	{
		return getTestRequest().getAssertableContent();
	}

	public String getAssertableMetadata()
	{
		return getTestRequest().getAssertableMetadata();
	}

	public String getDefaultAssertableContent()
	{
		return getTestRequest().getDefaultAssertableContent();
	}

	public String getAssertableContentAsXml()
	{
		return getTestRequest().getAssertableContentAsXml();
	}

	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return getTestRequest().getAssertableType();
	}

	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		R request = getTestRequest();
		// The step also depends on whatever its request depends on, when it has a request.
		return super.dependsOn( modelItem ) || ( request != null && request.dependsOn( modelItem ) );
	}

	@Override
	public void release()
	{
		// The step stops listening before the request is released, and then releases its own state
		// through super.
		R request = getTestRequest();
		if( request != null )
		{
			getHttpRequest().removePropertyChangeListener( this );
			getHttpRequest().release();
		}
		super.release();
	}

	/**
	 * Transfers from a request step read its response.
	 */
	@Override
	public String getDefaultSourcePropertyName()
	{
		// Transfers default to the Response property, the response content as a string.
		return RESPONSE;
	}

	/**
	 * Transfers to a request step write its request.
	 */
	@Override
	public String getDefaultTargetPropertyName()
	{
		return REQUEST;
	}
}
