package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * Test case with its Zephyr mapping.
 */
public class WsdlTestCasePro extends WsdlTestCase
{
	public WsdlTestCasePro( WsdlTestSuitePro testSuite, TestCaseConfig config, boolean forLoadTest )
	{
		super( testSuite, config, forLoadTest );
	}

	/**
	 * The name the test case is reported under in Zephyr: the stored one, else its own name.
	 */
	public String getZephyrTestName()
	{
		String name = getConfig().getZephyrTestName();
		return name == null ? getName() : name;
	}
}
