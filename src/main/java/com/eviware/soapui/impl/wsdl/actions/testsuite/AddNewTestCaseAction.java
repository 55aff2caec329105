package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a test case, named by the user, to a test suite and selects it.
 */
public class AddNewTestCaseAction extends AbstractSoapUIAction<WsdlTestSuite>
{
	public static final String SOAPUI_ACTION_ID = "AddNewTestCaseAction";

	public AddNewTestCaseAction()
	{
		super( SOAPUI_ACTION_ID, "New TestCase", "Creates a new TestCase in this test suite" );
	}

	protected AddNewTestCaseAction( String id, String name, String description )
	{
		super( id, name, description );
	}

	public void perform( WsdlTestSuite testSuite, Object param )
	{
		WsdlTestCase testCase = createTestCase( testSuite );
		if( testCase != null )
		{
			UISupport.select( testCase );
		}
	}

	/**
	 * Asks for a name, proposing a free "TestCase n", and adds the test case; null when cancelled.
	 * A name that is taken in the suite is refused with a message.
	 */
	public static WsdlTestCase createTestCase( WsdlTestSuite testSuite )
	{
		String name = UISupport.prompt( "Specify name of TestCase", "New TestCase",
				ModelItemNamer.createName( "TestCase", testSuite.getTestCaseList() ) );
		if( StringUtils.isNullOrEmpty( name ) )
		{
			return null;
		}
		if( testSuite.getTestCaseByName( name.trim() ) != null )
		{
			UISupport.showErrorMessage( "TestCase [" + name.trim() + "] already exists in this test suite" );
			return null;
		}
		return testSuite.addNewTestCase( name.trim() );
	}
}
