/*
 * Handles the remove command for a load test: a running load test is refused with an error, and
 * otherwise the user confirms and the owning test case drops it.
 */
package com.eviware.soapui.impl.wsdl.actions.loadtest;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration( targetType = LoadTest.class )
public class DeleteLoadTestAction extends AbstractSoapUIAction<WsdlLoadTest>
{
	public DeleteLoadTestAction()
	{
		super( "Remove", "Removes this load test from the test case" );
	}

	public void perform( WsdlLoadTest loadTest, Object param )
	{
		// Removal is blocked while the test runs, and the method returns before any prompt is
		// shown.
		if( loadTest.isRunning() )
		{
			UISupport.showErrorMessage( "Cannot remove running load test" );
			return;
		}

		if( UISupport.confirm( "Remove load test [" + loadTest.getName() + "] from test case?", "Remove load test" ) )
		{
			loadTest.getTestCase().removeLoadTest( loadTest );
		}
	}
}
