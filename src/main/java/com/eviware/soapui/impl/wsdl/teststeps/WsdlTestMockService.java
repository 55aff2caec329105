package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;

/**
 * The SOAP virtual service of a virtual response step: it belongs to the project of the step but
 * is not one of the project's services, and answers every request with the response of the step.
 */
public class WsdlTestMockService extends WsdlMockService
{
	private final WsdlMockResponseTestStep mockResponseStep;

	public WsdlTestMockService( WsdlMockResponseTestStep mockResponseStep, MockServiceConfig config )
	{
		super( mockResponseStep.getTestCase().getTestSuite().getProject(), config );
		this.mockResponseStep = mockResponseStep;
	}

	public WsdlMockResponseTestStep getMockResponseStep()
	{
		return mockResponseStep;
	}

	@Override
	public MockResult createMockResult( MockRequest request ) throws Exception
	{
		WsdlMockRequest wsdlMockRequest = ( WsdlMockRequest )request;
		WsdlMockResponse response = mockResponseStep.getMockResponse();
		WsdlMockResult result = new WsdlMockResult( wsdlMockRequest );
		result.setMockOperation( response.getMockOperation() );
		response.execute( wsdlMockRequest, result );
		return result;
	}
}
