package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factory for REST request test steps. A step calls a method of a resource of a REST service of
 * the project, named in its config by service name, full resource path and method name.
 */
public class RestRequestStepFactory extends WsdlTestStepFactory
{
	public static final String RESTREQUEST_TYPE = "restrequest";

	public RestRequestStepFactory()
	{
		super( RESTREQUEST_TYPE, "REST Request", "Submits a REST-style request and validates its response",
				RestTestRequestStep.ICON_NAME, 2 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new RestTestRequestStep( testCase, config, forLoadTest );
	}

	/**
	 * The config of a step that calls the method with a new, empty request.
	 */
	public static TestStepConfig createConfig( RestMethod method, String stepName )
	{
		RestRequestStepConfig stepConfig = newStepConfig( method );
		RestRequestConfig requestConfig = stepConfig.addNewRestRequest();
		requestConfig.setName( stepName );
		requestConfig.addNewParameters();
		String[] endpoints = method.getInterface().getEndpoints();
		if( endpoints != null && endpoints.length > 0 )
			requestConfig.setEndpoint( endpoints[0] );
		return toTestStepConfig( stepConfig, stepName );
	}

	/**
	 * The config of a step that sends a copy of the request, with its content and parameters.
	 */
	public static TestStepConfig createConfig( RestRequest request, String stepName )
	{
		RestRequestStepConfig stepConfig = newStepConfig( request.getRestMethod() );
		RestRequestConfig requestConfig = stepConfig.addNewRestRequest();
		requestConfig.set( request.getConfig().copy() );
		requestConfig.setName( stepName );
		if( requestConfig.isSetId() )
			requestConfig.unsetId();
		return toTestStepConfig( stepConfig, stepName );
	}

	private static RestRequestStepConfig newStepConfig( RestMethod method )
	{
		RestRequestStepConfig stepConfig = RestRequestStepConfig.Factory.newInstance();
		stepConfig.setService( method.getInterface().getName() );
		stepConfig.setResourcePath( method.getResource().getFullPath() );
		stepConfig.setMethodName( method.getName() );
		return stepConfig;
	}

	private static TestStepConfig toTestStepConfig( RestRequestStepConfig stepConfig, String stepName )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( RESTREQUEST_TYPE );
		config.setName( stepName );
		config.setConfig( stepConfig );
		return config;
	}

	/**
	 * Asks for one of the methods of the project's REST services.
	 */
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		Map<String, RestMethod> methods = new LinkedHashMap<String, RestMethod>();
		for( int c = 0; c < testCase.getProject().getInterfaceCount(); c++ )
		{
			Interface iface = testCase.getProject().getInterfaceAt( c );
			if( iface instanceof AbstractRestService service )
			{
				for( RestResource resource : service.getAllResources() )
				{
					for( RestMethod method : resource.getRestMethodList() )
						methods.put( service.getName() + " - " + resource.getFullPath() + " - " + method.getName(), method );
				}
			}
		}
		if( methods.isEmpty() )
		{
			UISupport.showErrorMessage( "Missing REST methods to create a request for" );
			return null;
		}

		Object selection = methods.size() == 1 ? methods.keySet().iterator().next()
				: UISupport.prompt( "Select method to invoke for request", "New REST Request", methods.keySet().toArray() );
		return selection == null ? null : createConfig( methods.get( selection ), name );
	}

	public boolean canCreate()
	{
		return true;
	}

	/**
	 * A REST request step needs a REST service in the project.
	 */
	@Override
	public boolean canAddTestStepToTestCase( WsdlTestCase testCase )
	{
		for( int c = 0; c < testCase.getProject().getInterfaceCount(); c++ )
		{
			if( testCase.getProject().getInterfaceAt( c ) instanceof AbstractRestService )
				return true;
		}
		return false;
	}
}
