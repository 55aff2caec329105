package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * Runs the test cases of a test suite.
 */
public interface TestSuiteRunner extends TestRunner
{
	TestSuite getTestSuite();

	@Override
	TestSuite getTestRunnable();

	List<TestCaseRunner> getResults();

	TestSuiteRunContext getRunContext();
}
