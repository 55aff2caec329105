/*
 * When the parameter is a test step factory, builds a config for a new step in the given step's
 * test case. The new step is inserted at the given step's index, then selected and shown.
 */
package com.eviware.soapui.impl.wsdl.actions.teststep;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.actions.testcase.AddWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Inserts a step of the factory's type (the parameter) before the given step, in its test case,
 * and shows it.
 */
public class InsertWsdlTestStepAction extends AbstractSoapUIAction<WsdlTestStep>
{
	public static final String SOAPUI_ACTION_ID = "InsertWsdlTestStepAction";

	public InsertWsdlTestStepAction()
	{
		super( SOAPUI_ACTION_ID, "Insert Step", "Inserts a TestStep before this one" );
	}

	public void perform( WsdlTestStep testStep, Object param )
	{
		// Any other parameter, null included, ends the action without a message.
		if( !( param instanceof WsdlTestStepFactory factory ) )
		{
			return;
		}
		WsdlTestCase testCase = testStep.getTestCase();
		TestStepConfig config = AddWsdlTestStepAction.createConfig( testCase, factory, null );
		// A null config ends the action with nothing inserted.
		if( config == null )
		{
			return;
		}
		// The new step takes the given step's own index. For example, with the given step at index
		// 2, the new step takes index 2 and the given step comes after it.
		WsdlTestStep inserted = testCase.insertTestStep( config, testCase.getIndexOfTestStep( testStep ) );
		if( inserted != null )
		{
			UISupport.selectAndShow( inserted );
		}
	}
}
