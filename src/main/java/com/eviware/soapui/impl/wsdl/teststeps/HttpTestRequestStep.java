/*
 * Builds a plain HTTP test step whose step config is converted in place into the HttpRequestConfig
 * of its single HttpTestRequest. The request object is created once and kept for the step's
 * lifetime; when the step is moved, only the config under it is swapped and its assertions are
 * reloaded. Results use the REST request step result type.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.HttpRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A step that sends a plain HTTP request, to the whole URL in its endpoint, and asserts its
 * response. The step's config is the request's config.
 */
public class HttpTestRequestStep extends AbstractTestRequestStep<HttpTestRequest> implements HttpRequestTestStep
{
	public static final String ICON_NAME = "/http_request.svg";

	/**
	 * Not final because resetConfigOnMove replaces it with the moved step's config.
	 */
	private HttpRequestConfig httpRequestConfig;
	private final HttpTestRequest testRequest;

	public HttpTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		httpRequestConfig = readRequestConfig( config );
		testRequest = new HttpTestRequest( httpRequestConfig, this, forLoadTest );
		// Runs only after testRequest is assigned, so the request exists when its properties are
		// set up.
		initTestRequestProperties();
	}

	private static HttpRequestConfig readRequestConfig( TestStepConfig config )
	{
		// A step without a config gets an empty one, so changeType has a node to convert.
		if( config.getConfig() == null )
			config.addNewConfig();
		return ( HttpRequestConfig )config.getConfig().changeType( HttpRequestConfig.type );
	}

	public HttpTestRequest getTestRequest()
	{
		return testRequest;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		httpRequestConfig = readRequestConfig( config );
		// The same request object is kept and pointed at the new config; refresh then reloads the
		// assertions stored there.
		testRequest.setConfig( httpRequestConfig );
		testRequest.getAssertionsSupport().refresh();
	}

	protected TestRequestStepResult createResult()
	{
		// HTTP steps reuse the REST step result type.
		return new RestRequestStepResult( this );
	}
}
