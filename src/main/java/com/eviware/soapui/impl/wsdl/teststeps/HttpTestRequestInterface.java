package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;

/**
 * The request of a REST or HTTP request test step: an HTTP request that holds assertions and
 * checks each response it gets with them.
 */
public interface HttpTestRequestInterface<T extends AbstractRequestConfig> extends HttpRequestInterface<T>, TestRequest
{
	WsdlTestCase getTestCase();

	/**
	 * Runs the enabled assertions on the last response and returns the resulting status.
	 */
	AssertionStatus assertResponse( SubmitContext context );
}
