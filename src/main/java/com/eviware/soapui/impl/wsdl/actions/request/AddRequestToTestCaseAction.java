package com.eviware.soapui.impl.wsdl.actions.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.support.UISupport;

/**
 * Adds a copy of a SOAP request (content and settings) as a SOAP request test step of a test case
 * the user picks.
 */
public class AddRequestToTestCaseAction extends AbstractAddToTestCaseAction<WsdlRequest>
{
	public AddRequestToTestCaseAction()
	{
		super( "Add to Test Case", "Adds this request to a test case" );
	}

	@Override
	public void perform( WsdlRequest request, Object param )
	{
		WsdlTestCase testCase = getTargetTestCase( request.getOperation().getInterface().getProject() );
		if( testCase == null )
		{
			return;
		}
		WsdlTestStep testStep = addRequest( testCase, request, -1 );
		if( testStep != null )
		{
			UISupport.select( testStep );
		}
	}

	/**
	 * Inserts a step sending a copy of the request at position (appended when position is -1 or
	 * out of range); the step is named after the request, made unique within the test case.
	 * Returns the new step, or null when the test case refuses it.
	 */
	public WsdlTestStep addRequest( WsdlTestCase testCase, WsdlRequest request, int position )
	{
		String stepName = request.getName();
		for( int i = 2; testCase.getTestStepByName( stepName ) != null; i++ )
		{
			stepName = request.getName() + " " + i;
		}
		return testCase.insertTestStep( WsdlTestRequestStepFactory.createConfig( request, stepName ), position );
	}
}
