package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.HttpRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;

/**
 * Factory for plain HTTP request test steps: a step sends its request to the whole URL in its
 * endpoint, with the HTTP method in its config.
 */
public class HttpRequestStepFactory extends WsdlTestStepFactory
{
	public static final String HTTPREQUEST_TYPE = "httprequest";

	public HttpRequestStepFactory()
	{
		super( HTTPREQUEST_TYPE, "HTTP Request", "Submits a HTTP request and validates its response",
				HttpTestRequestStep.ICON_NAME, 3 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new HttpTestRequestStep( testCase, config, forLoadTest );
	}

	/**
	 * The config of a step that sends a request with the method to the endpoint.
	 */
	public static TestStepConfig createConfig( String endpoint, HttpMethod method, String stepName )
	{
		HttpRequestConfig requestConfig = HttpRequestConfig.Factory.newInstance();
		requestConfig.setName( stepName );
		requestConfig.setEndpoint( endpoint );
		requestConfig.setMethod( method.name() );
		requestConfig.addNewParameters();
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( HTTPREQUEST_TYPE );
		config.setName( stepName );
		config.setConfig( requestConfig );
		return config;
	}

	/**
	 * Asks for the URL to send a GET request to.
	 */
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		String endpoint = UISupport.prompt( "Enter the URL to send the request to", "New HTTP Request", "http://" );
		return endpoint == null ? null : createConfig( endpoint.trim(), HttpMethod.GET, name );
	}

	public boolean canCreate()
	{
		return true;
	}
}
