package com.eviware.soapui.model.testsuite;

/**
 * Told when a run begins and ends.
 */
public interface RunListener
{
	void beforeRun( TestRunner testRunner, TestRunContext runContext );

	void afterRun( TestRunner testRunner, TestRunContext runContext );
}
