package com.eviware.soapui.impl.rpc.actions;

import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepFactory;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

/**
 * Adds a copy of an XML-RPC request, with its parameter values, as a request step to a test case
 * the user picks, and shows the new step.
 */
public class XmlRpcRequestNodeAddToTestCaseAction extends AbstractAddToTestCaseAction<XmlRpcRequest>
{
	public XmlRpcRequestNodeAddToTestCaseAction()
	{
		super( "Add to Test Case", "Adds this request to a test case" );
	}

	public void perform( XmlRpcRequest request, Object param )
	{
		WsdlTestCase testCase = getTargetTestCase( request.getMethodItem().getInterface().getProject() );
		if( testCase == null )
		{
			return;
		}
		String name = UISupport.prompt( "Specify name of the request step", "Add to Test Case", request.getName() );
		if( StringUtils.isNullOrEmpty( name ) )
		{
			return;
		}
		WsdlTestStep testStep = testCase.addTestStep( XmlRpcTestStepFactory.createConfig( request, name ) );
		if( testStep != null )
		{
			UISupport.selectAndShow( testStep );
		}
	}
}
