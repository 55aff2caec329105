/*
 * Callbacks around a project run: one pair for the whole run and one pair per test suite.
 * afterTestSuite receives that suite's runner, not the suite itself.
 */
package com.eviware.soapui.model.testsuite;

/**
 * Told of the course of a project run.
 */
public interface ProjectRunListener
{
	void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext );

	void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext );

	void beforeTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite );

	void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner );
}
