package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Renames an assertion under a name the user gives. The name must not be blank and must be
 * unique among the assertions of the same assertable (for an assertion step, among all its
 * entries and groups).
 */
public class RenameAssertionAction extends AbstractSoapUIAction<WsdlMessageAssertion>
{
	public static final String SOAPUI_ACTION_ID = "RenameAssertionAction";

	public RenameAssertionAction()
	{
		super( SOAPUI_ACTION_ID, "Rename", "Renames this assertion" );
	}

	@Override
	public void perform( WsdlMessageAssertion assertion, Object param )
	{
		String name = UISupport.prompt( "Specify name for this assertion", "Rename Assertion", assertion.getName() );
		if( name == null || name.equals( assertion.getName() ) )
		{
			return;
		}
		name = name.trim();
		if( name.isEmpty() )
		{
			UISupport.showErrorMessage( "Name cannot be empty." );
			return;
		}
		if( !isUnique( assertion, name ) )
		{
			UISupport.showErrorMessage( "An assertion named [" + name + "] already exists" );
			return;
		}
		assertion.setName( name );
	}

	private static boolean isUnique( WsdlMessageAssertion assertion, String name )
	{
		Assertable assertable = assertion.getAssertable();
		if( assertable instanceof AssertionTestStep assertionTestStep )
		{
			return assertionTestStep.checkForUniqueName( name );
		}
		return assertable == null || assertable.getAssertionByName( name ) == null;
	}
}
