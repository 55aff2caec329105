/*
 * Prompts for a new test suite name, proposing the current one, and renames only when the trimmed
 * answer is not empty and no test suite of the project already uses it. Each refused answer shows
 * an error.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Renames a test suite. The new name must be unique among the test suites of its project.
 */
@ActionConfiguration( targetType = WsdlTestSuite.class )
public class RenameTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite>
{
	public static final String SOAPUI_ACTION_ID = "RenameTestSuiteAction";

	public RenameTestSuiteAction()
	{
		super( SOAPUI_ACTION_ID, "Rename", "Renames this TestSuite" );
	}

	public void perform( WsdlTestSuite testSuite, Object param )
	{
		String name = UISupport.prompt( "Specify new name for TestSuite", "Rename TestSuite", testSuite.getName() );
		// A cancelled prompt ends here, and so does an answer that trims to the current name. The
		// duplicate check below therefore never hits the suite itself.
		if( name == null || name.trim().equals( testSuite.getName() ) )
		{
			return;
		}
		name = name.trim();
		if( name.isEmpty() )
		{
			UISupport.showErrorMessage( "Name cannot be empty" );
			return;
		}
		if( testSuite.getProject().getTestSuiteByName( name ) != null )
		{
			UISupport.showErrorMessage( "TestSuite [" + name + "] already exists in this project" );
			return;
		}
		testSuite.setName( name );
	}
}
