package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;

/**
 * The SOAP virtual service of a virtual response step: it belongs to the project of the step but
 * is not one of the project's services.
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
}
