/*
 * Gives every SecurityTestRunListener method an empty body, so a listener can extend it and
 * override only the events it handles; every call on it returns at once with no effect.
 */
package com.eviware.soapui.security.support;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

/**
 * A SecurityTestRunListener that ignores every event; listeners override the ones they need.
 */
public class SecurityTestRunListenerAdapter implements SecurityTestRunListener
{
	/**
	 * SecurityTestRunnerImpl calls beforeRun at the start of internalRun and afterRun from
	 * internalFinally, once for each listener it read.
	 */
	public void beforeRun( TestCaseRunner testRunner, SecurityTestRunContext runContext )
	{
	}

	public void afterRun( TestCaseRunner testRunner, SecurityTestRunContext runContext )
	{
	}

	public void beforeStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, TestStepResult testStepResult )
	{
	}

	/**
	 * In SecurityTestRunnerImpl, afterOriginalStep comes before the step result is finished, so an
	 * override can still add scan results that count toward its status.
	 */
	public void afterOriginalStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityTestStepResult result )
	{
	}

	public void afterStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityTestStepResult result )
	{
	}

	public void beforeSecurityScan( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScan securityScan )
	{
	}

	public void afterSecurityScan( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScanResult result )
	{
	}

	public void afterSecurityScanRequest( TestCaseRunner testRunner, SecurityTestRunContext runContext,
			SecurityScanRequestResult result )
	{
	}
}
