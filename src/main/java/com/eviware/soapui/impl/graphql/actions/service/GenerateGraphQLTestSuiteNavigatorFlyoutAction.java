package com.eviware.soapui.impl.graphql.actions.service;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIGenerateTestSuiteEvent;

/**
 * Test suite generation for a GraphQL service from the button in the navigator's flyout; records
 * the use of the button and selects the first generated test case.
 */
public class GenerateGraphQLTestSuiteNavigatorFlyoutAction extends GenerateGraphQLTestSuiteAction {

    @Override
    public WsdlTestSuite generateTestSuite(GraphQLService service, boolean atCreation) {
        Analytics.getAnalyticsManager().trackEvent(new SoapUIGenerateTestSuiteEvent("GraphQL"));
        WsdlTestSuite testSuite = super.generateTestSuite(service, atCreation);
        if (testSuite != null && testSuite.getTestCaseCount() > 0) {
            UISupport.select(testSuite.getTestCaseAt(0));
        }
        return testSuite;
    }
}
