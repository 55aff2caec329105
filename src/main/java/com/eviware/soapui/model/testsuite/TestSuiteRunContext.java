package com.eviware.soapui.model.testsuite;

/**
 * The context of a test suite run.
 */
public interface TestSuiteRunContext extends TestRunContext
{
	TestSuite getTestSuite();

	@Override
	TestSuiteRunner getTestRunner();
}
