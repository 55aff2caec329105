/*
 * Removes a security test from its test case when the user runs this action. It first refuses with
 * an error if the test monitor reports a running security test on that test case, and otherwise
 * asks the user to confirm.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ApplicationEnvironment;

@ActionConfiguration( targetType = SecurityTest.class )
public class DeleteSecurityTestAction extends AbstractSoapUIAction<SecurityTest>
{
	public DeleteSecurityTestAction()
	{
		super( "Remove", "Removes this SecurityTest from the TestCase" );
	}

	public void perform( SecurityTest securityTest, Object param )
	{
		if( ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest( securityTest.getTestCase() ) )
		{
			UISupport.showErrorMessage( "Cannot remove test while tests are running" );
			return;
		}

		// Removal happens only when the user confirms; declining leaves the test case unchanged.
		if( UISupport.confirm( "Remove Security Test [" + securityTest.getName() + "] from Test Case",
				"Remove Security Test" ) )
			securityTest.getTestCase().removeSecurityTest( securityTest );
	}
}
