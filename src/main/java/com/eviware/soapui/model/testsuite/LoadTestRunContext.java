package com.eviware.soapui.model.testsuite;

/**
 * The context of a load test run, shared by all its threads.
 */
public interface LoadTestRunContext extends TestRunContext
{
	LoadTestRunner getLoadTestRunner();
}
