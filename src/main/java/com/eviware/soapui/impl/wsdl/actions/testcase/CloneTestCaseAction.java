/*
 * Proposes a name made from "Copy of" and the test case's name, numbered only when that name is
 * already used in the suite. The user's answer is trimmed and checked before anything is copied. A
 * cancelled prompt does nothing, and an empty or already used name shows an error and copies
 * nothing.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Copies a test case, with new ids, into its own test suite right after the original, under a
 * name the user picks (a free "Copy of ..." is proposed).
 */
@ActionConfiguration( targetType = WsdlTestCase.class )
public class CloneTestCaseAction extends AbstractSoapUIAction<WsdlTestCase>
{
	public static final String SOAPUI_ACTION_ID = "CloneTestCaseAction";

	public CloneTestCaseAction()
	{
		super( SOAPUI_ACTION_ID, "Clone TestCase", "Clones this TestCase" );
	}

	public void perform( WsdlTestCase testCase, Object param )
	{
		WsdlTestSuite testSuite = testCase.getTestSuite();
		String name = UISupport.prompt( "Specify name of cloned TestCase", getName(),
				ModelItemNamer.createName( "Copy of " + testCase.getName(), testSuite.getTestCaseList(),
						ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND ) );
		if( name == null )
		{
			return;
		}
		name = name.trim();
		if( name.isEmpty() )
		{
			UISupport.showErrorMessage( "Name cannot be empty" );
			return;
		}
		// Checked after trimming, so an answer of "A " is refused when the suite already has a
		// test case "A".
		if( testSuite.getTestCaseByName( name ) != null )
		{
			UISupport.showErrorMessage( "TestCase [" + name + "] already exists in this test suite" );
			return;
		}
		// The position is the original's index plus one, so a test case at index 2 gets its copy
		// at index 3.
		WsdlTestCase copy = testSuite.importTestCase( testCase, name, testSuite.getIndexOfTestCase( testCase ) + 1, true );
		UISupport.select( copy );
	}
}
