package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a test suite, named by the user, to a project and selects it.
 */
public class AddNewTestSuiteAction extends AbstractSoapUIAction<WsdlProject>
{
	public static final String SOAPUI_ACTION_ID = "AddNewTestSuiteAction";

	public AddNewTestSuiteAction()
	{
		super( "New TestSuite", "Creates a new TestSuite in this project" );
	}

	public void perform( WsdlProject project, Object param )
	{
		WsdlTestSuite testSuite = createTestSuite( project );
		if( testSuite != null )
		{
			UISupport.select( testSuite );
		}
	}

	/**
	 * Asks for a name, proposing a free "TestSuite n", and adds the suite; null when cancelled.
	 * A name that is taken is refused with a message.
	 */
	public static WsdlTestSuite createTestSuite( WsdlProject project )
	{
		String name = UISupport.prompt( "Specify name of TestSuite", "New TestSuite",
				ModelItemNamer.createName( "TestSuite", project.getTestSuiteList() ) );
		if( StringUtils.isNullOrEmpty( name ) )
		{
			return null;
		}
		if( project.getTestSuiteByName( name.trim() ) != null )
		{
			UISupport.showErrorMessage( "TestSuite [" + name.trim() + "] already exists in this project" );
			return null;
		}
		return project.addNewTestSuite( name.trim() );
	}
}
