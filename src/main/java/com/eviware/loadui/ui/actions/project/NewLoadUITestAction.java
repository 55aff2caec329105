package com.eviware.loadui.ui.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.loadui.impl.LoadUIUtils;
import com.welvitro.loadui.impl.wsdl.actions.testsuite.GenerateLoadUITestsTestSuiteAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "New Load Test" of a project: the user picks one of the project's enabled test cases and names
 * the load test, which is made from that test case, added to the project and opened.
 */
@ActionConfiguration( targetType = WsdlProject.class )
public class NewLoadUITestAction extends AbstractSoapUIAction<WsdlProject>
{
	public static final String SOAPUI_ACTION_ID = "NewLoadUITestAction";
	private static final MessageSupport messages = MessageSupport.getMessages( NewLoadUITestAction.class );

	public NewLoadUITestAction()
	{
		super( SOAPUI_ACTION_ID, "New Load Test", "Creates a new load test from a test case of this project" );
	}

	public void perform( WsdlProject project, Object param )
	{
		Map<String, WsdlTestCase> testCases = new LinkedHashMap<>();
		for( WsdlTestSuite testSuite : project.getTestSuiteList() )
		{
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				if( !testCase.isDisabled() )
					testCases.put( testSuite.getName() + " - " + testCase.getName(), testCase );
			}
		}
		if( testCases.isEmpty() )
		{
			UISupport.showInfoMessage( "Project [" + project.getName()
					+ "] has no enabled test cases to create a load test from; add a functional test first", "New Load Test" );
			return;
		}

		String[] options = testCases.keySet().toArray( new String[0] );
		Object choice = UISupport.prompt( "Select the test case to create the load test from", "New Load Test", options,
				options[0] );
		WsdlTestCase testCase = testCases.get( choice );
		if( testCase == null )
			return;

		String name = UISupport.prompt( "Specify name of load test", "New Load Test",
				messages.get( "NewLoadUITestAction.TestName" ) + " " + ( project.getLoadUITestCount() + 1 ) );
		if( name == null || name.isBlank() )
			return;

		LoadTestModelItem loadTest = LoadUIUtils.createLoadUITest( project, name.trim(), testCase.getId(), true,
				GenerateLoadUITestsTestSuiteAction.TEST_CASE_SOURCE_TYPE );
		// The new test listens to its test case so it receives the test case's property changes.
		testCase.addPropertyChangeListener( loadTest );
	}
}
