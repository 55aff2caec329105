/*
 * Result of a SOAP request step run, exposed as a WsdlMessageExchange. Its operation is read from
 * the step on each call, so it is null when the step has none.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

/**
 * The result of a run of a SOAP request test step.
 */
public class WsdlTestRequestStepResult extends TestRequestStepResult implements WsdlMessageExchange
{
	public WsdlTestRequestStepResult( WsdlTestRequestStep testStep )
	{
		super( testStep );
	}

	@Override
	public WsdlTestRequestStep getTestStep()
	{
		return ( WsdlTestRequestStep )super.getTestStep();
	}

	@Override
	public WsdlOperation getOperation()
	{
		return getTestStep().getOperation();
	}
}
