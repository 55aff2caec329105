/*
 * A test step that finds its method once, in the constructor, by the service and method names in
 * its XmlRpcStepConfig, and wraps the config's request in an XmlRpcTestRequest. When the names do
 * not resolve, the step is kept with a warning but has no test request, and getTestRequest,
 * getMethod and getInterface return null. Moving the step rereads the config and rebinds the
 * existing test request to it without looking the method up again.
 */
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.XmlRpcStepConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AbstractTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestRequestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestStepResult;
import com.eviware.soapui.model.ModelItem;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A step that calls a method of an XML-RPC service of the project and asserts its methodResponse.
 * The step's config names the service and the method, and holds the request.
 */
public class XmlRpcTestStepRequest extends AbstractTestRequestStep<XmlRpcTestRequest>
{
	public static final String ICON_NAME = "/xmlrpc_request.svg";

	private static final Logger log = LogManager.getLogger( XmlRpcTestStepRequest.class );

	/**
	 * Not final because resetConfigOnMove replaces it with the moved config.
	 */
	private XmlRpcStepConfig xmlRpcStepConfig;
	private XmlRpcTestRequest testRequest;
	private final XmlRpcMethod method;

	public XmlRpcTestStepRequest( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		// The step config must be read before findMethod, which takes the service and method names
		// from it.
		xmlRpcStepConfig = readStepConfig( config );
		method = findMethod();
		if( method == null )
		{
			log.warn( "Method [" + xmlRpcStepConfig.getOperation() + "] in service [" + xmlRpcStepConfig.getService()
					+ "] for test step [" + getName() + "] is missing" );
		}
		else
		{
			testRequest = new XmlRpcTestRequest( method, xmlRpcStepConfig.getRequest(), this, forLoadTest );
			initTestRequestProperties();
		}
	}

	private static XmlRpcStepConfig readStepConfig( TestStepConfig config )
	{
		// A missing config is created and whatever is there is changed to the XML-RPC step type; a
		// missing request is added, so the returned config has a request on both paths.
		if( config.getConfig() == null )
			config.addNewConfig();
		XmlRpcStepConfig stepConfig = ( XmlRpcStepConfig )config.getConfig().changeType( XmlRpcStepConfig.type );
		if( stepConfig.getRequest() == null )
			stepConfig.addNewRequest();
		return stepConfig;
	}

	/**
	 * The method of the config's name in the XML-RPC service of the config's name.
	 */
	private XmlRpcMethod findMethod()
	{
		String serviceName = xmlRpcStepConfig.getService();
		String methodName = xmlRpcStepConfig.getOperation();
		if( serviceName == null || methodName == null )
			return null;
		AbstractInterface<?> iface = getTestCase().getProject().getInterfaceByName( serviceName );
		// Null when no interface has that name or when the interface of that name is not an
		// XmlRpcService.
		return iface instanceof XmlRpcService service ? service.getOperationByName( methodName ) : null;
	}

	public XmlRpcTestRequest getTestRequest()
	{
		return testRequest;
	}

	public XmlRpcMethod getMethod()
	{
		return method;
	}

	public XmlRpcService getInterface()
	{
		return method == null ? null : ( XmlRpcService )method.getInterface();
	}

	public String getService()
	{
		return xmlRpcStepConfig.getService();
	}

	public XmlRpcStepConfig getXmlRpcStepConfig()
	{
		return xmlRpcStepConfig;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		xmlRpcStepConfig = readStepConfig( config );
		if( testRequest != null )
		{
			// The same request object is kept and pointed at the new request config, and its
			// assertions are refreshed from it.
			testRequest.setConfig( xmlRpcStepConfig.getRequest() );
			testRequest.getAssertionsSupport().refresh();
		}
	}

	protected TestRequestStepResult createResult()
	{
		return new RestRequestStepResult( this );
	}

	/**
	 * Whether the step calls the method or belongs to its service.
	 */
	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		// Besides the base check, the step depends on its method and on that method's service;
		// with no method only the base check applies.
		return super.dependsOn( modelItem )
				|| ( method != null && ( modelItem == method || modelItem == method.getInterface() ) );
	}
}
