package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;

/**
 * A dispatcher that learns from traffic: for a request that it does not dispatch yet, it can add a
 * rule that sends the given response to such requests.
 */
public interface DynamicMockOperationDispatcher extends MockOperationDispatcher
{
	/**
	 * Whether a rule should be added for the request (it has something to match on and no rule
	 * covers it yet).
	 */
	boolean shouldAddRuleFor( RestMockRequest request );

	/**
	 * Adds a rule that answers requests like this one with the response.
	 */
	void updateWith( RestMockRequest request, RestMockResponse response );
}
