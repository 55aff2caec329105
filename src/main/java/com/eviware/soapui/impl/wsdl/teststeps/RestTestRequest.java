/*
 * A REST request owned by a test step. It reports the step as its parent and model item, and it
 * reaches the test case and project through that step. Each response set on it has its assertions
 * run at once. The assertions live in the request config through TestRequestAssertionsSupport,
 * which also announces status changes under STATUS_PROPERTY. The auth profile choice is kept per
 * environment in the config's environment spec, through suppliers that call getConfig() on every
 * use, so a config swapped in later is the one they read.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.List;

/**
 * The request of a RestTestRequestStep: a request of a REST method whose assertions are kept in
 * its config and check each response it gets.
 */
public class RestTestRequest extends RestRequest implements HttpTestRequestInterface<RestRequestConfig>, DelegatingTestRequest
{
	/**
	 * Listeners receive the old and new AssertionStatus under this name each time a response is
	 * asserted.
	 */
	public static final String STATUS_PROPERTY = RestTestRequest.class.getName() + "@status";

	private final RestTestRequestStep testStep;
	private final TestRequestAssertionsSupport assertionsSupport;
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	private final TestRequestAuthProfileHolder authProfileHolder;

	public RestTestRequest( RestMethod method, RestRequestConfig config, RestTestRequestStep testStep, boolean forLoadTest )
	{
		super( method, config, forLoadTest );
		this.testStep = testStep;
		// The request is passed twice: once as the holder of the config that stores the
		// assertions, and once as the assertable they belong to.
		assertionsSupport = new TestRequestAssertionsSupport( this, this );
		// The environment spec is created only when an entry is added; a config without one reads
		// as an empty list, so reading never changes the config.
		authProfileHolder = new TestRequestAuthProfileHolder( () -> getTestCase().getProject(),
				() -> getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec().getEntryList() : List.of(),
				() -> ( getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec()
						: getConfig().addNewEnvironmentSpec() ).addNewEntry() );
	}

	public RestTestRequestStep getTestStep()
	{
		return testStep;
	}

	public WsdlTestCase getTestCase()
	{
		return testStep.getTestCase();
	}

	public ModelItem getParent()
	{
		return testStep;
	}

	public ModelItem getModelItem()
	{
		return testStep;
	}

	/**
	 * Listens to the changes of the request's parameters.
	 */
	public void addTestPropertyListener( TestPropertyListener listener )
	{
		getParams().addTestPropertyListener( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		getParams().removeTestPropertyListener( listener );
	}

	/* RESPONSE */

	/**
	 * Keeps the response and runs the assertions on it.
	 */
	@Override
	public void setResponse( Response response, SubmitContext context )
	{
		super.setResponse( response, context );
		// The order matters: the response must be stored first, since the assertions read the
		// request's last response.
		assertResponse( context );
	}

	public AssertionStatus assertResponse( SubmitContext context )
	{
		// With no response, the status becomes UNKNOWN and no assertion is run.
		return assertionsSupport.assertLastResponse( context, STATUS_PROPERTY );
	}

	public boolean isDiscardResponse()
	{
		return discardResponse.isDiscardResponse();
	}

	public void setDiscardResponse( boolean discard )
	{
		discardResponse.setDiscardResponse( discard );
	}

	/* ASSERTIONS */

	public TestRequestAssertionsSupport getAssertionsSupport()
	{
		return assertionsSupport;
	}

	@Override
	public AbstractRestService getInterface()
	{
		return super.getInterface();
	}

	/**
	 * The request has no schema for its response, so assertions are set up on the last response.
	 */
	public String getDefaultAssertableContent()
	{
		return getAssertableContent();
	}

	/* AUTH PROFILE */

	public TestRequestAuthProfileHolder getAuthProfileHolder()
	{
		return authProfileHolder;
	}

	@Override
	public void release()
	{
		assertionsSupport.release();
		super.release();
	}
}
