/*
 * Action on a WSDL request that prompts for a name and creates a load test in the request's
 * project. It then registers that test as a property-change listener on the request.
 */
package com.welvitro.loadui.impl.wsdl.actions.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.loadui.impl.LoadUIUtils;

@ActionConfiguration( targetType = WsdlRequest.class )
public class GenerateLoadTestFromRequestAction extends AbstractSoapUIAction<WsdlRequest>
{
	public static final String SOAPUI_ACTION_ID = "generateLoadTestFromRequestAction";

	public GenerateLoadTestFromRequestAction()
	{
		super( "Create Load Test", "Create load test from this request" );
	}

	public void perform( WsdlRequest target, Object param )
	{
		String ngName = null;
		try
		{
			// Reads the name prefix from the messages of a class loaded by name; if that class is
			// absent, the prefix stays null.
			ngName = MessageSupport.get(Class.forName(
					"com.eviware.loadui.ui.actions.project.NewLoadUITestAction" ), "NewLoadUITestAction.TestName" ) + " ";
		}
		catch( ClassNotFoundException e )
		{
			//ignore it - by default Load Test will be used
		}
		// A null or empty prefix falls back to "Load Test ".
		ngName = StringUtils.isNullOrEmpty( ngName ) ? "Load Test " : ngName;

		// The suggested name is the prefix plus the existing count plus one, e.g. two tests give
		// "Load Test 3".
		String loadUITestName = UISupport.prompt( "Specify name of load test", "New Load Test",
				ngName + (target.getProject().getLoadUITestCount() + 1) );

		// Cancelling the prompt yields null, and nothing is created.
		if( loadUITestName == null )
			return;
		LoadTestModelItem loadUITest = LoadUIUtils.createLoadUITest( target.getProject(), loadUITestName,
				target.getId(), true, "soapUIObjectSourceType_RestRequest" );

		target.addPropertyChangeListener( loadUITest );
	}
}
