package com.eviware.soapui.security.support;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

/**
 * Told of the progress of a security test run: the run, each step with its own result, each scan
 * of a step and each request a scan sends.
 */
public interface SecurityTestRunListener
{
	void beforeRun( TestCaseRunner testRunner, SecurityTestRunContext runContext );

	void afterRun( TestCaseRunner testRunner, SecurityTestRunContext runContext );

	void beforeStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, TestStepResult testStepResult );

	void afterOriginalStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityTestStepResult result );

	void afterStep( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityTestStepResult result );

	void beforeSecurityScan( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScan securityScan );

	void afterSecurityScan( TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScanResult result );

	void afterSecurityScanRequest( TestCaseRunner testRunner, SecurityTestRunContext runContext,
			SecurityScanRequestResult result );
}
