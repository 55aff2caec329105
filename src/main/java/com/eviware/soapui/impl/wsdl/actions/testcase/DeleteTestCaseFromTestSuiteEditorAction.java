package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * Removes the test case selected in a test suite's editor from its suite, after the user confirms.
 * A test case that is running is not removed.
 */
public class DeleteTestCaseFromTestSuiteEditorAction extends AbstractSoapUIAction<WsdlTestCase>
{
	public static final String SOAPUI_ACTION_ID = "DeleteTestCaseFromTestSuiteEditorAction";

	public DeleteTestCaseFromTestSuiteEditorAction()
	{
		super( SOAPUI_ACTION_ID, "Delete TestCase", "Removes the selected TestCase from this test suite" );
	}

	public void perform( WsdlTestCase testCase, Object param )
	{
		if( testCase == null )
		{
			return;
		}
		if( ApplicationEnvironment.getTestMonitor().hasRunningTest( testCase ) )
		{
			UISupport.showErrorMessage( "Cannot remove TestCase [" + testCase.getName() + "] while it is running" );
			return;
		}
		if( UISupport.confirm( "Remove TestCase [" + testCase.getName() + "] from this test suite?", "Delete TestCase" ) )
		{
			testCase.getTestSuite().removeTestCase( testCase );
		}
	}
}
