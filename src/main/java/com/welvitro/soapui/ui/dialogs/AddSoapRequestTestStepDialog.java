/*
 * Concrete dialog for SOAP services: its tree lists WSDL items, only WSDL operations and requests
 * become steps, and it offers four assertions instead of two, while layout and step creation stay
 * in the base dialog.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.addstepwindow.soap.AddTestCaseWithRightClickEvent;
import com.welvitro.analytics.impl.events.addstepwindow.soap.ClickAddTestCaseEvent;
import com.welvitro.analytics.impl.events.addstepwindow.soap.ClickCreateTestEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.SoapApisTreePanel;

import net.miginfocom.swing.MigLayout;

public class AddSoapRequestTestStepDialog extends AddRequestTestStepBaseDialog {

    private static final String DIALOG_TITLE = "Add SOAP Request Test Step";
    private static final String NO_REQUEST_ERROR_MESSAGE = "Select at least one operation or request.";
    private static final String DEFAULT_TEST_STEP_NAME = "SOAP Request";

    public AddSoapRequestTestStepDialog(ModelItem modelItem) {
        super(modelItem, DIALOG_TITLE);
    }

    @Override
    protected void buildAssertions() {
        super.buildAssertions();
        // The first argument is the assertion type given to addAssertion and the second the
        // checkbox label; with no callback the assertion keeps the defaults it is created with.
        assertions.add(buildAssertionHolder("Not SOAP Fault", "Not SOAP Fault", "NotSOAPFault"));
        assertions.add(buildAssertionHolder("Schema Compliance", "Schema Compliance", "SchemaCompliance"));
    }

    @Override
    protected ApisTreePanel buildApisTree() {
        // Same layout as the REST dialog, with a 20 pixel left inset for the APIs tree.
        return new SoapApisTreePanel(calledModelItem, new MigLayout("wrap",
                "20[grow, fill]10",
                "0[]0[grow, fill]10"));
    }

    @Override
    protected boolean isTargetModelItem(ModelItem modelItem) {
        // Accepts only WSDL requests and operations; other nodes in the tree, such as interfaces,
        // are ignored when creating steps.
        if (!(modelItem instanceof WsdlRequest) && !(modelItem instanceof WsdlOperation)) {
            return false;
        }
        return true;
    }

    @Override
    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        // An operation and a request each have their own factory overload; only items accepted by
        // isTargetModelItem reach this method, so the cast below meets only requests.
        if (modelItem instanceof WsdlOperation) {
            return WsdlTestRequestStepFactory.createConfig(((WsdlOperation) modelItem), stepName);
        }
        return WsdlTestRequestStepFactory.createConfig((WsdlRequest) modelItem, stepName);
    }

    @Override
    protected void trackCreateTestEvent(int steps) {
        // With all four rows checked this sends "NotSOAPFault, SchemaCompliance, Valid HTTP
        // Status, Valid SLA", sorted by the base class; with none checked it sends "none".
        String assertions = getAssertionListForEventParameter();
        Analytics.getAnalyticsManager().trackEvent(
                new ClickCreateTestEvent(
                        assertions.isEmpty() ? "none" : assertions,
                        steps
                )
        );
    }

    @Override
    protected void trackCreateTestCasePopupMenuAnalytics() {
        // Sent through the functional tree's right-click test case menu, forwarded by the base
        // class.
        Analytics.getAnalyticsManager().trackEvent(new AddTestCaseWithRightClickEvent());
    }

    @Override
    protected ActionEvent getEventOnAddTestCase() {
        return new ClickAddTestCaseEvent();
    }

    @Override
    protected String getNoItemSelectedErrorMessage() {
        return NO_REQUEST_ERROR_MESSAGE;
    }

    @Override
    protected String getDefaultTestStepName() {
        return DEFAULT_TEST_STEP_NAME;
    }
}
