package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIGenerateTestSuiteEvent;

/**
 * Test suite generation for a WSDL interface from the button in the navigator's flyout; records
 * the use of the button.
 */
public class GenerateTestSuiteNavigatorFlyoutAction extends GenerateWsdlTestSuiteAction {

    @Override
    public WsdlTestSuite generateTestSuite(WsdlInterface iface, boolean atCreation) {
        Analytics.getAnalyticsManager().trackEvent(new SoapUIGenerateTestSuiteEvent("SOAP"));
        WsdlTestSuite testSuite = super.generateTestSuite(iface, atCreation);
        if (testSuite != null && testSuite.getTestCaseCount() > 0) {
            UISupport.select(testSuite.getTestCaseAt(0));
        }
        return testSuite;
    }
}
