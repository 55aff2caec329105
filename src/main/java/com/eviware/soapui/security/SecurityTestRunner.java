package com.eviware.soapui.security;

import com.eviware.soapui.model.testsuite.TestCaseRunner;

/**
 * Runs a security test: the steps of its test case, each followed by the security scans set up
 * for that step.
 */
public interface SecurityTestRunner extends TestCaseRunner
{
	SecurityTest getSecurityTest();
}
