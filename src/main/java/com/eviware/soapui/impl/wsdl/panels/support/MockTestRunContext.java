package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * The context of a test step run from its editor with a MockTestRunner; the step is the current
 * one.
 */
public class MockTestRunContext extends WsdlTestRunContext
{
	public MockTestRunContext( MockTestRunner runner, TestStep testStep )
	{
		super( runner, testStep );
	}

	@Override
	public MockTestRunner getTestRunner()
	{
		return ( MockTestRunner )super.getTestRunner();
	}
}
