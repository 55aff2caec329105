package com.eviware.soapui.model.testsuite;

/**
 * Runs a load test.
 */
public interface LoadTestRunner extends TestRunner
{
	LoadTest getLoadTest();

	long getTimeTaken();

	/**
	 * Whether the load test runs the given test case.
	 */
	default boolean isRunningTestCase( TestCase testCase )
	{
		LoadTest loadTest = getLoadTest();
		return loadTest != null && loadTest.getTestCase() == testCase;
	}
}
