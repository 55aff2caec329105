/*
 * Registers the SOAP Request step type and makes step configs in three ways. From an operation, it
 * generates a request from the operation's input; from an existing request, it copies it;
 * interactively, it asks the user for one of the project's WSDL operations. Both createConfig
 * forms fill a RequestStepConfig that names the interface and operation by name, then finish
 * through toTestStepConfig, which adds the type and step name. Only the interactive path adds the
 * default SOAP Response assertion, and only while needSoapAssertionByDefault is set.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factory for SOAP request test steps. A new step calls an operation of a WSDL interface of the
 * project, with a request built from the operation's input message.
 */
public class WsdlTestRequestStepFactory extends WsdlTestStepFactory
{
	public static final String REQUEST_TYPE = "request";
	/**
	 * This name is looked up in the assertion registry and is also the name given to the added
	 * assertion.
	 */
	public static final String SOAP_RESPONSE_ASSERTION = "SOAP Response";

	/**
	 * A per-factory switch, true by default. Only createNewTestStep reads it, so the static
	 * createConfig methods never add the assertion.
	 */
	private boolean needSoapAssertionByDefault = true;

	public WsdlTestRequestStepFactory()
	{
		super( REQUEST_TYPE, "SOAP Request", "Submits a SOAP request and validates its response",
				WsdlTestRequestStep.ICON_NAME, 1 );
	}

	/**
	 * Whether new steps get a "SOAP Response" assertion.
	 */
	public void setNeedSoapAssertionByDefault( boolean needSoapAssertionByDefault )
	{
		this.needSoapAssertionByDefault = needSoapAssertionByDefault;
	}

	public boolean isNeedSoapAssertionByDefault()
	{
		return needSoapAssertionByDefault;
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new WsdlTestRequestStep( testCase, config, forLoadTest );
	}

	/**
	 * The config of a step that calls the operation with a new request built from its input.
	 */
	public static TestStepConfig createConfig( WsdlOperation operation, String stepName )
	{
		RequestStepConfig requestStepConfig = RequestStepConfig.Factory.newInstance();
		// Interface and operation are stored as names only, not as references to the objects.
		requestStepConfig.setInterface( operation.getInterface().getName() );
		requestStepConfig.setOperation( operation.getName() );
		WsdlRequestConfig requestConfig = requestStepConfig.addNewRequest();
		requestConfig.setName( stepName );
		// The request body is generated by the operation and stored as the string value of the
		// request element.
		requestConfig.addNewRequest().setStringValue( operation.createRequest( true ) );
		String[] endpoints = operation.getInterface().getEndpoints();
		// A null or empty endpoint array leaves the request without an endpoint; otherwise the
		// first listed endpoint is taken, even when there are several.
		if( endpoints != null && endpoints.length > 0 )
			requestConfig.setEndpoint( endpoints[0] );
		return toTestStepConfig( requestStepConfig, stepName );
	}

	/**
	 * The config of a step that sends a copy of the request, with its content and settings.
	 */
	public static TestStepConfig createConfig( WsdlRequest request, String stepName )
	{
		WsdlOperation operation = request.getOperation();
		RequestStepConfig requestStepConfig = RequestStepConfig.Factory.newInstance();
		requestStepConfig.setInterface( operation.getInterface().getName() );
		requestStepConfig.setOperation( operation.getName() );
		WsdlRequestConfig requestConfig = requestStepConfig.addNewRequest();
		// The whole source config is copied into the new request element, so later edits to either
		// request do not reach the other.
		requestConfig.set( request.getConfig().copy() );
		// The name is set after the copy, because set() would otherwise leave the source request's
		// name in place.
		requestConfig.setName( stepName );
		// The copied id is dropped so that the step's request does not carry the source request's
		// id.
		if( requestConfig.isSetId() )
			requestConfig.unsetId();
		return toTestStepConfig( requestStepConfig, stepName );
	}

	private static TestStepConfig toTestStepConfig( RequestStepConfig requestStepConfig, String stepName )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( REQUEST_TYPE );
		config.setName( stepName );
		config.setConfig( requestStepConfig );
		return config;
	}

	/**
	 * Asks for one of the operations of the project's WSDL interfaces.
	 */
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		// LinkedHashMap keeps the project's interface and operation order for the choice list.
		// Keys look like "Interface - Operation", so two entries with the same text share one key
		// and the later one wins.
		Map<String, WsdlOperation> operations = new LinkedHashMap<String, WsdlOperation>();
		for( int c = 0; c < testCase.getProject().getInterfaceCount(); c++ )
		{
			Interface iface = testCase.getProject().getInterfaceAt( c );
			// Only WsdlInterface instances count; other interface kinds in the project are
			// skipped.
			if( iface instanceof WsdlInterface wsdlInterface )
			{
				for( WsdlOperation operation : wsdlInterface.getOperationList() )
					operations.put( wsdlInterface.getName() + " - " + operation.getName(), operation );
			}
		}
		if( operations.isEmpty() )
		{
			UISupport.showErrorMessage( "Missing SOAP operations to create a request for" );
			return null;
		}

		// A single operation is taken without asking; with more, the user picks one key.
		Object selection = operations.size() == 1 ? operations.keySet().iterator().next()
				: UISupport.prompt( "Select operation to invoke for request", "New TestRequest",
						operations.keySet().toArray() );
		// A null selection ends with no config at all.
		if( selection == null )
			return null;

		// The selection is one of the map's own keys, so the lookup finds its operation.
		TestStepConfig config = createConfig( operations.get( selection ), name );
		if( needSoapAssertionByDefault )
			addSoapResponseAssertion( config );
		return config;
	}

	private static void addSoapResponseAssertion( TestStepConfig config )
	{
		// If the registry knows no assertion type for that name, the step simply gets no assertion
		// instead of one with a null type.
		String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( SOAP_RESPONSE_ASSERTION );
		if( type == null )
			return;
		// This cast holds because createConfig always puts a RequestStepConfig into the config.
		TestAssertionConfig assertionConfig = ( ( RequestStepConfig )config.getConfig() ).getRequest().addNewAssertion();
		assertionConfig.setType( type );
		assertionConfig.setName( SOAP_RESPONSE_ASSERTION );
	}

	public boolean canCreate()
	{
		return true;
	}

	/**
	 * A SOAP request step needs a WSDL interface in the project.
	 */
	@Override
	public boolean canAddTestStepToTestCase( WsdlTestCase testCase )
	{
		// Returns true as soon as one interface is a WsdlInterface; a project with no interfaces
		// gives false.
		for( int c = 0; c < testCase.getProject().getInterfaceCount(); c++ )
		{
			if( testCase.getProject().getInterfaceAt( c ) instanceof WsdlInterface )
				return true;
		}
		return false;
	}
}
