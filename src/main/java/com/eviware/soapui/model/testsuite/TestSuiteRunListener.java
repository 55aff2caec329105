/*
 * Callbacks around a test suite run: one pair before and after the whole run, and one pair around
 * each test case, where the after call receives that case's runner.
 */
package com.eviware.soapui.model.testsuite;

/**
 * Told of the course of a test suite run.
 */
public interface TestSuiteRunListener
{
	void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext );

	void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext );

	void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase );

	void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner );
}
