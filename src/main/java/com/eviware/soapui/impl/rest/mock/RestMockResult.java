package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.impl.support.AbstractMockResult;

/**
 * What a REST virtual service did with one request: the response it chose, the content and
 * headers it sent, and how long that took.
 */
public class RestMockResult extends AbstractMockResult<RestMockRequest, RestMockResponse>
{
	public RestMockResult( RestMockRequest mockRequest )
	{
		super( mockRequest );
	}
}
