package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestInterface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * A test step that sends an HTTP request (a REST or a plain HTTP request) and asserts its
 * response. Its "Request" property holds the request body.
 */
public interface HttpRequestTestStep extends TestStep, Assertable
{
	HttpTestRequestInterface<?> getTestRequest();
}
