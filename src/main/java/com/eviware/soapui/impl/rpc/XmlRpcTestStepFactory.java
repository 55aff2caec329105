/*
 * Builds XML-RPC request steps and their configs. Both createConfig variants first call
 * newStepConfig, which writes the service name, method name, parameter names and result type, and
 * finish with toTestStepConfig, which wraps the result in a TestStepConfig of type XMLRPC_TYPE.
 * One variant copies an existing request with its content and parameter values; the other starts
 * from the method's empty methodCall and the service's first endpoint. createNewTestStep gathers
 * every method of every XML-RPC service in the project and lets the user choose one.
 */
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.config.XmlRpcStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factory for XML-RPC request test steps. A step calls a method of an XML-RPC service of the
 * project, named in its config by service name and method name.
 */
public class XmlRpcTestStepFactory extends WsdlTestStepFactory
{
	public static final String XMLRPC_TYPE = "XmlRpcTestStep";

	public XmlRpcTestStepFactory()
	{
		super( XMLRPC_TYPE, "XML-RPC Request", "Submits an XML-RPC method call and validates its response",
				XmlRpcTestStepRequest.ICON_NAME, 4 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new XmlRpcTestStepRequest( testCase, config, forLoadTest );
	}

	/**
	 * The config of a step that sends a copy of the request, with its parameter values.
	 */
	public static TestStepConfig createConfig( XmlRpcRequest request, String stepName )
	{
		XmlRpcStepConfig stepConfig = newStepConfig( request.getMethodItem() );
		XmlRpcRequestConfig requestConfig = stepConfig.addNewRequest();
		// The copy keeps all of the source request's settings; then the step name replaces its
		// name and its id is unset, so the step's request does not carry the source request's id.
		requestConfig.set( request.getConfig().copy() );
		requestConfig.setName( stepName );
		if( requestConfig.isSetId() )
			requestConfig.unsetId();
		stepConfig.setRequestContent( request.getRequestContent() );
		// Parameter values are added one per value in the request's order, matching the parameter
		// names written by newStepConfig.
		for( String value : request.getParameterValues() )
			stepConfig.addParameterValue( value );
		return toTestStepConfig( stepConfig, stepName );
	}

	/**
	 * The config of a step that calls the method with a new request, with empty values.
	 */
	public static TestStepConfig createConfig( XmlRpcMethod method, String stepName )
	{
		XmlRpcStepConfig stepConfig = newStepConfig( method );
		XmlRpcRequestConfig requestConfig = stepConfig.addNewRequest();
		requestConfig.setName( stepName );
		String[] endpoints = method.getInterface().getEndpoints();
		// A service without endpoints leaves the request's endpoint unset; with several, only the
		// first is used.
		if( endpoints != null && endpoints.length > 0 )
			requestConfig.setEndpoint( endpoints[0] );
		stepConfig.setRequestContent( method.createRequest( false ) );
		return toTestStepConfig( stepConfig, stepName );
	}

	private static XmlRpcStepConfig newStepConfig( XmlRpcMethod method )
	{
		XmlRpcStepConfig stepConfig = XmlRpcStepConfig.Factory.newInstance();
		stepConfig.setName( method.getName() );
		stepConfig.setService( method.getInterface().getName() );
		stepConfig.setOperation( method.getName() );
		for( String parameter : method.getParametersList() )
			stepConfig.addParameter( parameter );
		// The result type is optional: when it is null the result parameter is left unset.
		if( method.getResultType() != null )
			stepConfig.setResultParameter( method.getResultType() );
		return stepConfig;
	}

	private static TestStepConfig toTestStepConfig( XmlRpcStepConfig stepConfig, String stepName )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( XMLRPC_TYPE );
		config.setName( stepName );
		config.setConfig( stepConfig );
		return config;
	}

	/**
	 * Asks which method of the project's XML-RPC services the step calls.
	 */
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// LinkedHashMap keeps services and methods in project order for the prompt. Keys are
		// labels such as "Calc - add" for method add of service Calc; if two entries give the same
		// label, the later one replaces the earlier.
		Map<String, XmlRpcMethod> methods = new LinkedHashMap<>();
		for( int c = 0; c < testCase.getProject().getInterfaceCount(); c++ )
		{
			if( testCase.getProject().getInterfaceAt( c ) instanceof XmlRpcService service )
			{
				for( XmlRpcMethod method : service.getOperationList() )
					methods.put( service.getName() + " - " + method.getName(), method );
			}
		}
		// With no XML-RPC methods at all, an error is shown and null is returned, so no step is
		// created.
		if( methods.isEmpty() )
		{
			UISupport.showErrorMessage( "Missing XML-RPC methods in project" );
			return null;
		}
		Object selection = UISupport.prompt( "Select XML-RPC method to call", "New XML-RPC Request",
				methods.keySet().toArray() );
		// A cancelled prompt gives null and no step; otherwise the selection is one of the map's
		// keys, so the lookup finds its method.
		return selection == null ? null : createConfig( methods.get( selection ), name );
	}

	public boolean canCreate()
	{
		return true;
	}
}
