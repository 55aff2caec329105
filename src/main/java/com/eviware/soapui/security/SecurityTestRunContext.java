package com.eviware.soapui.security;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * The context of a security test run: the run properties of its test case run, along with the
 * security test being run.
 */
public class SecurityTestRunContext extends WsdlTestRunContext
{
	private final SecurityTest securityTest;

	public SecurityTestRunContext( WsdlTestCaseRunner testRunner, StringToObjectMap properties, SecurityTest securityTest )
	{
		super( testRunner, properties, securityTest.getTestCase() );
		this.securityTest = securityTest;
	}

	public SecurityTest getSecurityTest()
	{
		return securityTest;
	}
}
