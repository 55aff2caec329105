package com.eviware.soapui.model.testsuite;

/**
 * Told of the course of a test case run.
 */
public interface TestRunListener
{
	void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext );

	void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext );

	/**
	 * @deprecated use {@link #beforeStep(TestCaseRunner, TestCaseRunContext, TestStep)}
	 */
	@Deprecated
	void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext );

	void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep );

	void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result );
}
