package com.eviware.soapui.model.testsuite;

/**
 * Runs a load test.
 */
public interface LoadTestRunner extends TestRunner
{
	LoadTest getLoadTest();

	long getTimeTaken();
}
