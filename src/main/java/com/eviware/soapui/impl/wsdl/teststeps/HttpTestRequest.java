package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.HttpRequestConfig;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

import java.util.List;

/**
 * The request of an HttpTestRequestStep: a plain HTTP request whose assertions are kept in its
 * config and check each response it gets.
 */
public class HttpTestRequest extends HttpRequest implements HttpTestRequestInterface<HttpRequestConfig>, DelegatingTestRequest
{
	public static final String STATUS_PROPERTY = HttpTestRequest.class.getName() + "@status";

	private final HttpTestRequestStep testStep;
	private final TestRequestAssertionsSupport assertionsSupport;
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse( this );
	private final TestRequestAuthProfileHolder authProfileHolder;

	public HttpTestRequest( HttpRequestConfig config, HttpTestRequestStep testStep, boolean forLoadTest )
	{
		super( config, testStep, forLoadTest );
		this.testStep = testStep;
		assertionsSupport = new TestRequestAssertionsSupport( this, this );
		authProfileHolder = new TestRequestAuthProfileHolder( () -> getTestCase().getProject(),
				() -> getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec().getEntryList() : List.of(),
				() -> ( getConfig().isSetEnvironmentSpec() ? getConfig().getEnvironmentSpec()
						: getConfig().addNewEnvironmentSpec() ).addNewEntry() );
	}

	public HttpTestRequestStep getTestStep()
	{
		return testStep;
	}

	public WsdlTestCase getTestCase()
	{
		return testStep.getTestCase();
	}

	public ModelItem getModelItem()
	{
		return testStep;
	}

	/* RESPONSE */

	/**
	 * Keeps the response and runs the assertions on it.
	 */
	@Override
	public void setResponse( Response response, SubmitContext context )
	{
		super.setResponse( response, context );
		assertResponse( context );
	}

	public AssertionStatus assertResponse( SubmitContext context )
	{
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

	/**
	 * A plain HTTP request belongs to no interface.
	 */
	public Interface getInterface()
	{
		return null;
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
