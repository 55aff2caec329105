package com.eviware.soapui.model.testsuite;

/**
 * Runs a load test.
 */
public interface LoadTestRunner extends TestRunner
{
	LoadTest getLoadTest();

	long getTimeTaken();

	/**
	 * Whether this load test runs the given test case.
	 */
	default boolean isRunningTestCase( TestCase testCase )
	{
		return getLoadTest() != null && testCase != null && getLoadTest().getTestCase() == testCase;
	}
}
