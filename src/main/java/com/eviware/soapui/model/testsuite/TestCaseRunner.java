package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * Runs the steps of a test case.
 */
public interface TestCaseRunner extends TestRunner
{
	TestCase getTestCase();

	@Override
	TestCase getTestRunnable();

	List<TestStepResult> getResults();

	TestCaseRunContext getRunContext();

	void gotoStep( int index );

	void gotoStepByName( String stepName );
}
