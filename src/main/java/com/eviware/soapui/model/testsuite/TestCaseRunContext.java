package com.eviware.soapui.model.testsuite;

/**
 * The context of a test case run.
 */
public interface TestCaseRunContext extends TestRunContext
{
	TestCase getTestCase();

	TestStep getCurrentStep();

	int getCurrentStepIndex();

	@Override
	TestCaseRunner getTestRunner();
}
