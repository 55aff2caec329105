/*
 * Implements every test run callback as a no-op, so a subclass can handle just the run or step
 * events it needs. Both beforeStep variants are here because the interface still declares the
 * deprecated two-argument form.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * A test run listener that does nothing; subclasses override what they need.
 */
public class TestRunListenerAdapter implements TestRunListener
{
	@Override
	public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
	}

	@Override
	public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
	}

	/**
	 * Left empty. A subclass that overrides the three-argument form also receives the step itself.
	 */
	@Override
	@Deprecated
	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
	}

	@Override
	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
	{
	}

	/**
	 * The step is reachable through the result, so no separate step argument is passed.
	 */
	@Override
	public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
	{
	}
}
