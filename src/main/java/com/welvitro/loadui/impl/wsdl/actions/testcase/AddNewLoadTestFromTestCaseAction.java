package com.welvitro.loadui.impl.wsdl.actions.testcase;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.loadui.impl.LoadUIUtils;
import com.welvitro.loadui.impl.wsdl.actions.testsuite.GenerateLoadUITestsTestSuiteAction;

/**
 * "Create Load Test" of a test case: a load test made from the test case is added to its project
 * and opened. The param, when given, is where the action was started from, tracked as such.
 */
@ActionConfiguration( targetType = WsdlTestCase.class )
public class AddNewLoadTestFromTestCaseAction extends AbstractSoapUIAction<WsdlTestCase>
{
	public static final String SOAPUI_ACTION_ID = "AddNewLoadTestFromTestCaseAction";

	public AddNewLoadTestFromTestCaseAction()
	{
		super( SOAPUI_ACTION_ID, "Create Load Test", "Create a load test from this test case" );
	}

	public void perform( WsdlTestCase target, Object param )
	{
		if( param instanceof ReadyApiActions action )
			Analytics.trackAction( action, "Source", "TestCase" );

		LoadTestModelItem loadTest = LoadUIUtils.createLoadUITest( target.getProject(), "Load Test - " + target.getName(),
				target.getId(), true, GenerateLoadUITestsTestSuiteAction.TEST_CASE_SOURCE_TYPE );

		// The new test listens to its test case so it receives the test case's property changes.
		target.addPropertyChangeListener( loadTest );
	}
}
