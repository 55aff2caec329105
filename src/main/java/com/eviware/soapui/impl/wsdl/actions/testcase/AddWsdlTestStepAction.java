package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a step of the factory's type (the parameter) at the end of a test case and shows it.
 */
public class AddWsdlTestStepAction extends AbstractSoapUIAction<WsdlTestCase>
{
	public static final String SOAPUI_ACTION_ID = "AddWsdlTestStepAction";

	public AddWsdlTestStepAction()
	{
		super( SOAPUI_ACTION_ID, "Add Step", "Adds a TestStep to this TestCase" );
	}

	public void perform( WsdlTestCase testCase, Object param )
	{
		if( param instanceof WsdlTestStepFactory factory )
		{
			perform( testCase, factory, null );
		}
	}

	/**
	 * The source tells the factory where the user asked for the step; null when not known.
	 */
	public WsdlTestStep perform( WsdlTestCase testCase, WsdlTestStepFactory factory, WsdlTestStepFactory.Source source )
	{
		TestStepConfig config = createConfig( testCase, factory, source );
		if( config == null )
		{
			return null;
		}
		WsdlTestStep testStep = testCase.addTestStep( config );
		if( testStep != null )
		{
			UISupport.selectAndShow( testStep );
		}
		return testStep;
	}

	/**
	 * Asks for the name unless the factory names its steps, then lets the factory make the step's
	 * config; null when the user cancels, the name is taken or the factory declines.
	 */
	public static TestStepConfig createConfig( WsdlTestCase testCase, WsdlTestStepFactory factory, WsdlTestStepFactory.Source source )
	{
		if( !factory.canAddTestStepToTestCase( testCase ) )
		{
			return null;
		}
		String name = ModelItemNamer.createName( factory.getTestStepName(), testCase.getTestStepList() );
		if( factory.isPromptForName() )
		{
			name = UISupport.prompt( "Specify name for new step", "Add Step", name );
			if( StringUtils.isNullOrEmpty( name ) )
			{
				return null;
			}
			name = name.trim();
			if( testCase.getTestStepByName( name ) != null )
			{
				UISupport.showErrorMessage( "TestStep [" + name + "] already exists in this TestCase" );
				return null;
			}
		}
		return factory.createNewTestStep( testCase, name, source );
	}
}
