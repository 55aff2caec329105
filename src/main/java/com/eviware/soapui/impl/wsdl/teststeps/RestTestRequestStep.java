/*
 * A test step bound to one REST method. On construction it makes sure the step config holds a REST
 * request element, looks the method up by service name, resource path and method name, and wraps
 * the stored request in a RestTestRequest. When no method is found it logs a warning and leaves
 * the request null, so getTestRequest, getResource and getInterface can all return null. The
 * method is looked up only in the constructor; moving the step swaps in the new config without a
 * new lookup. Dependency checks tie the step to its method, resource and service.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A step that sends a request of a REST method and asserts its response. The step's config names
 * the service, the full path of the resource and the method, and holds the request.
 */
public class RestTestRequestStep extends AbstractTestRequestStep<RestTestRequest> implements HttpRequestTestStep,
		OperationTestStep, ApiConnection
{
	public static final String ICON_NAME = "/rest_request.svg";

	private static final Logger log = LogManager.getLogger( RestTestRequestStep.class );

	private RestRequestStepConfig restRequestStepConfig;
	private RestTestRequest testRequest;
	private RestMethod restMethod;

	public RestTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		// A step config without a body gets an empty one, so changeType below has an element to
		// retype.
		if( config.getConfig() == null )
			config.addNewConfig();
		// Retypes the stored element so its service, resource path, method name and request can be
		// read.
		restRequestStepConfig = ( RestRequestStepConfig )config.getConfig().changeType( RestRequestStepConfig.type );
		// From here on a request element always exists, so even a fresh step gives the
		// RestTestRequest a config.
		if( restRequestStepConfig.getRestRequest() == null )
			restRequestStepConfig.addNewRestRequest();

		restMethod = findRestMethod();
		// A missing method leaves testRequest null and skips the property setup, so later code
		// must check for null.
		if( restMethod == null )
		{
			log.warn( "Method [" + restRequestStepConfig.getMethodName() + "] of resource ["
					+ restRequestStepConfig.getResourcePath() + "] in service [" + restRequestStepConfig.getService()
					+ "] for test step [" + getName() + "] is missing" );
		}
		else
		{
			testRequest = new RestTestRequest( restMethod, restRequestStepConfig.getRestRequest(), this, forLoadTest );
			initTestRequestProperties();
		}
	}

	/**
	 * The method named in the config: of the resource with the config's full path (with or without
	 * the service's base path) in the service of the config's name.
	 */
	private RestMethod findRestMethod()
	{
		String serviceName = restRequestStepConfig.getService();
		String resourcePath = restRequestStepConfig.getResourcePath();
		String methodName = restRequestStepConfig.getMethodName();
		// Without a service or a path nothing can match; a missing method name is allowed and
		// matches below.
		if( serviceName == null || resourcePath == null )
			return null;
		AbstractInterface<?> iface = getTestCase().getProject().getInterfaceByName( serviceName );
		// Only a REST service qualifies; another kind of interface with that name gives null.
		if( !( iface instanceof AbstractRestService service ) )
			return null;
		for( RestResource resource : service.getAllResources() )
		{
			// The resource's full path is compared both with and without the service's base path,
			// so a config path stored in either form still finds the resource.
			if( !resourcePath.equals( resource.getFullPath( true ) ) && !resourcePath.equals( resource.getFullPath( false ) ) )
				continue;
			for( RestMethod method : resource.getRestMethodList() )
			{
				// With no method name, the first method of the first matching resource is used;
				// resources and methods are tried in list order.
				if( methodName == null || methodName.equals( method.getName() ) )
					return method;
			}
		}
		return null;
	}

	public RestTestRequest getTestRequest()
	{
		return testRequest;
	}

	public RestMethod getRestMethod()
	{
		return restMethod;
	}

	public RestResource getResource()
	{
		return restMethod == null ? null : restMethod.getResource();
	}

	/**
	 * The resource whose method the step calls.
	 */
	public RestResource getOperation()
	{
		return getResource();
	}

	@Override
	public AbstractRestService getInterface()
	{
		return restMethod == null ? null : restMethod.getInterface();
	}

	public String getService()
	{
		return restRequestStepConfig.getService();
	}

	public RestRequestStepConfig getRestRequestStepConfig()
	{
		return restRequestStepConfig;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		// The request and its assertions are pointed at the moved config, so they stop reading the
		// old one.
		restRequestStepConfig = ( RestRequestStepConfig )config.getConfig().changeType( RestRequestStepConfig.type );
		if( testRequest != null )
		{
			testRequest.setConfig( restRequestStepConfig.getRestRequest() );
			testRequest.getAssertionsSupport().refresh();
		}
	}

	protected TestRequestStepResult createResult()
	{
		return new RestRequestStepResult( this );
	}

	/**
	 * Whether the step calls the method, or belongs to its resource or service.
	 */
	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		// This uses the method found at construction, so a step with no method depends only on
		// what the base class reports.
		return super.dependsOn( modelItem ) || ( restMethod != null && ( modelItem == restMethod
				|| modelItem == restMethod.getResource() || modelItem == restMethod.getInterface() ) );
	}
}
