package com.welvitro.loadui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.loadui.impl.LoadUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "Create Load Tests" of a test suite: one load test per enabled test case of the suite, each made
 * from its test case; the last one made is opened. The param, when given, is the toolbar or menu
 * the action was started from, tracked as such.
 */
@ActionConfiguration( targetType = WsdlTestSuite.class )
public class GenerateLoadUITestsTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite>
{
	public static final String SOAPUI_ACTION_ID = "GenerateLoadUITestsTestSuiteAction";
	public static final String TEST_CASE_SOURCE_TYPE = "soapUIObjectSourceType_TestCase";

	public GenerateLoadUITestsTestSuiteAction()
	{
		super( "Create Load Tests", "Create a load test from each test case of this test suite" );
	}

	public void perform( WsdlTestSuite target, Object param )
	{
		List<WsdlTestCase> testCases = new ArrayList<>();
		for( WsdlTestCase testCase : target.getTestCaseList() )
		{
			if( !testCase.isDisabled() )
				testCases.add( testCase );
		}

		if( testCases.isEmpty() )
		{
			UISupport.showInfoMessage( "Test suite [" + target.getName() + "] has no enabled test cases to create load tests from" );
			return;
		}

		if( !UISupport.confirm( "Create a load test for each of the " + testCases.size() + " enabled test cases of ["
				+ target.getName() + "]?", "Create Load Tests" ) )
			return;

		if( param instanceof ReadyApiActions action )
			Analytics.trackAction( action, "Source", "TestSuite" );

		WsdlProject project = target.getProject();
		for( int i = 0; i < testCases.size(); i++ )
		{
			WsdlTestCase testCase = testCases.get( i );
			boolean last = i == testCases.size() - 1;
			LoadTestModelItem loadTest = LoadUIUtils.createLoadUITest( project, "Load Test - " + testCase.getName(),
					testCase.getId(), last, TEST_CASE_SOURCE_TYPE );

			// The new test listens to its test case so it receives the test case's property changes.
			testCase.addPropertyChangeListener( loadTest );
		}
	}
}
