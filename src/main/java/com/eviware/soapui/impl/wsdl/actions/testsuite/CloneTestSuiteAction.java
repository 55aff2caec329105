/*
 * Prompts for the copy's name, proposing "Copy of" plus the original name, with a number added
 * only when that name is taken. The answer is trimmed, and an empty or already used name is
 * refused with an error. Otherwise the suite is imported into the same project and the copy is
 * selected.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Copies a test suite, with new ids, into its own project right after the original, under a name
 * the user picks (a free "Copy of ..." is proposed).
 */
@ActionConfiguration( targetType = WsdlTestSuite.class )
public class CloneTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite>
{
	public static final String SOAPUI_ACTION_ID = "CloneTestSuiteAction";

	public CloneTestSuiteAction()
	{
		super( SOAPUI_ACTION_ID, "Clone TestSuite", "Clones this TestSuite" );
	}

	public void perform( WsdlTestSuite testSuite, Object param )
	{
		WsdlProject project = testSuite.getProject();
		String name = UISupport.prompt( "Specify name of cloned TestSuite", getName(),
				ModelItemNamer.createName( "Copy of " + testSuite.getName(), project.getTestSuiteList(),
						ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND ) );
		// Cancel ends the action without a message.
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
		if( project.getTestSuiteByName( name ) != null )
		{
			UISupport.showErrorMessage( "TestSuite [" + name + "] already exists in this project" );
			return;
		}
		// The index plus one puts the copy right after the original. For example, an original at
		// index 0 gives a copy at index 1.
		WsdlTestSuite copy = project.importTestSuite( testSuite, name, project.getIndexOfTestSuite( testSuite ) + 1, true );
		UISupport.select( copy );
	}
}
