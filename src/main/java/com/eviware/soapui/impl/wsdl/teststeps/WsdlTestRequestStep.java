/*
 * Builds a SOAP request step from its TestStepConfig. The inner config is retyped to a
 * RequestStepConfig, created when absent, and the interface and operation it names are looked up
 * in the project. The WsdlTestRequest is then made on that config's request element. When the
 * operation cannot be found, the step is still built but only logs a warning, so the request,
 * operation and interface stay null and callers must check for that.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A step that sends a SOAP request of a WSDL operation and asserts its response. The step's
 * config names the interface and the operation and holds the request.
 */
public class WsdlTestRequestStep extends AbstractTestRequestStep<WsdlTestRequest> implements OperationTestStep,
		ApiConnection
{
	public static final String ICON_NAME = "/soap_request.svg";

	private static final Logger log = LogManager.getLogger( WsdlTestRequestStep.class );

	private RequestStepConfig requestStepConfig;
	private WsdlTestRequest testRequest;
	private WsdlOperation operation;

	public WsdlTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		// The inner element is created when absent so that changeType below has something to
		// retype.
		if( config.getConfig() == null )
			config.addNewConfig();
		requestStepConfig = ( RequestStepConfig )config.getConfig().changeType( RequestStepConfig.type );
		// An empty request element is added so a request built below always has a config to wrap.
		if( requestStepConfig.getRequest() == null )
			requestStepConfig.addNewRequest();

		operation = findWsdlOperation();
		if( operation == null )
		{
			log.warn( "Operation [" + requestStepConfig.getOperation() + "] of interface ["
					+ requestStepConfig.getInterface() + "] for test step [" + getName() + "] is missing" );
		}
		else
		{
			testRequest = new WsdlTestRequest( operation, requestStepConfig.getRequest(), this, forLoadTest );
			initTestRequestProperties();
		}
	}

	/**
	 * The operation named in the config, looked up in the interfaces of the project.
	 */
	private WsdlOperation findWsdlOperation()
	{
		String interfaceName = requestStepConfig.getInterface();
		String operationName = requestStepConfig.getOperation();
		// If either name is missing, nothing can be looked up.
		if( interfaceName == null || operationName == null )
			return null;
		AbstractInterface<?> iface = getTestCase().getProject().getInterfaceByName( interfaceName );
		// A missing interface, or one that is not a WSDL interface, gives null.
		return iface instanceof WsdlInterface wsdlInterface ? wsdlInterface.getOperationByName( operationName ) : null;
	}

	public WsdlTestRequest getTestRequest()
	{
		return testRequest;
	}

	public WsdlOperation getOperation()
	{
		return operation;
	}

	@Override
	public WsdlInterface getInterface()
	{
		return operation == null ? null : operation.getInterface();
	}

	public RequestStepConfig getRequestStepConfig()
	{
		return requestStepConfig;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		// The moved config is retyped again, and the existing request object is kept but rewired
		// to the new request element, with its assertions refreshed to follow it.
		requestStepConfig = ( RequestStepConfig )config.getConfig().changeType( RequestStepConfig.type );
		if( testRequest != null )
		{
			testRequest.setConfig( requestStepConfig.getRequest() );
			testRequest.getAssertionsSupport().refresh();
		}
	}

	protected TestRequestStepResult createResult()
	{
		// Each run gets a SOAP-specific result, through which the operation of this step is
		// exposed.
		return new WsdlTestRequestStepResult( this );
	}

	/**
	 * Whether the step calls the operation, or one of its interface.
	 */
	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		// Besides the parent's links to the test case, suite and project, the step depends on its
		// operation and on that operation's interface. A step without an operation has neither of
		// these dependencies.
		return super.dependsOn( modelItem ) || ( operation != null
				&& ( modelItem == operation || modelItem == operation.getInterface() ) );
	}
}
