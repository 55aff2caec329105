package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.impl.support.AbstractMockResult;

/**
 * What a WSDL virtual service did with one request: the response it chose, the content and
 * headers it sent, and how long that took.
 */
public class WsdlMockResult extends AbstractMockResult<WsdlMockRequest, WsdlMockResponse>
{
	public WsdlMockResult( WsdlMockRequest mockRequest )
	{
		super( mockRequest );
	}
}
