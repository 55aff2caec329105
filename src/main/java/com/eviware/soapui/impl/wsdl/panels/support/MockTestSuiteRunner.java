package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;

/**
 * The runner handed to a test suite's setup or teardown script when it is run from the editor,
 * without running the suite.
 */
public class MockTestSuiteRunner extends WsdlTestSuiteRunner
{
	public MockTestSuiteRunner( WsdlTestSuite testSuite )
	{
		super( testSuite, null, true );
		setStatus( Status.RUNNING );
	}
}
