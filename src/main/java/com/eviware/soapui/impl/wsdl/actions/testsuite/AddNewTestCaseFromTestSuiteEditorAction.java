package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;

/**
 * Adds a test case from the test suite's editor. The new test case shows up in the editor's list,
 * and the navigator keeps its selection so that the user stays in the editor.
 */
public class AddNewTestCaseFromTestSuiteEditorAction extends AddNewTestCaseAction
{
	public static final String SOAPUI_ACTION_ID = "AddNewTestCaseFromTestSuiteEditorAction";

	public AddNewTestCaseFromTestSuiteEditorAction()
	{
		super( SOAPUI_ACTION_ID, "New TestCase", "Adds a new TestCase to this test suite" );
	}

	@Override
	public void perform( WsdlTestSuite testSuite, Object param )
	{
		createTestCase( testSuite );
	}
}
