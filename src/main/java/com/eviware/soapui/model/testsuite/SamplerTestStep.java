package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;

/**
 * A test step that sends a test request and keeps its response.
 */
public interface SamplerTestStep extends TestStep, Assertable
{
	TestRequest getTestRequest();
}
