/*
 * Prompts for a new test case name, proposing the current one, and renames only when the trimmed
 * answer is not empty and no test case of the same suite already uses it. Each refused answer
 * shows an error and leaves the name as it was.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Renames a test case. The new name must be unique among the test cases of its test suite.
 */
@ActionConfiguration( targetType = WsdlTestCase.class )
public class RenameTestCaseAction extends AbstractSoapUIAction<WsdlTestCase>
{
	public static final String SOAPUI_ACTION_ID = "RenameTestCaseAction";

	public RenameTestCaseAction()
	{
		super( SOAPUI_ACTION_ID, "Rename", "Renames this TestCase" );
	}

	public void perform( WsdlTestCase testCase, Object param )
	{
		String name = UISupport.prompt( "Specify new name for TestCase", "Rename TestCase", testCase.getName() );
		// A cancelled prompt gives null and ends here. An answer that trims to the current name
		// also ends here without a message, so the lookup below never reports the test case itself
		// as a duplicate.
		if( name == null || name.trim().equals( testCase.getName() ) )
		{
			return;
		}
		name = name.trim();
		if( name.isEmpty() )
		{
			UISupport.showErrorMessage( "Name cannot be empty" );
			return;
		}
		WsdlTestSuite testSuite = testCase.getTestSuite();
		if( testSuite.getTestCaseByName( name ) != null )
		{
			UISupport.showErrorMessage( "TestCase [" + name + "] already exists in this test suite" );
			return;
		}
		testCase.setName( name );
	}
}
