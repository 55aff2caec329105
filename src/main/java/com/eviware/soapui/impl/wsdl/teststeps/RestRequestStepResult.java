package com.eviware.soapui.impl.wsdl.teststeps;

/**
 * The result of a run of a REST or plain HTTP request test step.
 */
public class RestRequestStepResult extends TestRequestStepResult
{
	public RestRequestStepResult( AbstractTestRequestStep<?> testStep )
	{
		super( testStep );
	}
}
