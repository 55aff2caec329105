/*
 * Concrete dialog for REST services: its tree lists REST items, only REST methods and requests
 * become steps, and the step configs, error text, default step name and analytics events are the
 * REST ones, while all layout and step creation stay in the base dialog.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.addstepwindow.rest.AddTestCaseWithRightClickEvent;
import com.welvitro.analytics.impl.events.addstepwindow.rest.ClickAddTestCaseEvent;
import com.welvitro.analytics.impl.events.addstepwindow.rest.ClickCreateTestEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.RestApisTreePanel;

import net.miginfocom.swing.MigLayout;

public class AddRestRequestTestStepDialog extends AddRequestTestStepBaseDialog {

    private static final String NO_REQUESTS_ERROR_MESSAGE = "Select at least one method or request.";
    private static final String STEP_NAME_TEXT_FIELD_TEXT = "REST Request";
    private static final String DIALOG_TITLE = "Add REST Request Test Step";

    public AddRestRequestTestStepDialog(ModelItem modelItem) {
        super(modelItem, DIALOG_TITLE);
    }

    @Override
    protected ApisTreePanel buildApisTree() {
        // Same layout as the base navigators expect, with a 20 pixel left inset for the APIs tree.
        return new RestApisTreePanel(calledModelItem, new MigLayout("wrap",
                "20[grow, fill]10",
                "0[]0[grow, fill]10"));
    }

    @Override
    protected boolean isTargetModelItem(ModelItem operation) {
        // Accepts only REST requests and REST methods; any other selected node, such as a service
        // or resource, is ignored when creating steps.
        if (!(operation instanceof RestRequest) && !(operation instanceof RestMethod)) {
            return false;
        }
        return true;
    }

    @Override
    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        // A method and a request each have their own factory overload; anything else reaching the
        // cast below has already been filtered by isTargetModelItem.
        if (modelItem instanceof RestMethod) {
            return RestRequestStepFactory.createConfig((RestMethod) modelItem, stepName);
        }
        return RestRequestStepFactory.createConfig((RestRequest) modelItem, stepName);
    }

    @Override
    protected void trackCreateTestEvent(int steps) {
        String assertions = getAssertionListForEventParameter();
        // The assertion list is empty when no checkbox is checked, so "none" is sent instead;
        // steps is the number of accepted items selected.
        Analytics.getAnalyticsManager().trackEvent(
                new ClickCreateTestEvent(
                        assertions.isEmpty() ? "none" : assertions,
                        steps
                )
        );
    }

    @Override
    protected void trackCreateTestCasePopupMenuAnalytics() {
        Analytics.getAnalyticsManager().trackEvent(new AddTestCaseWithRightClickEvent());
    }

    @Override
    protected ActionEvent getEventOnAddTestCase() {
        // Passed to the functional tree through the base class and sent when a test case is added
        // from it.
        return new ClickAddTestCaseEvent();
    }

    @Override
    protected String getNoItemSelectedErrorMessage() {
        return NO_REQUESTS_ERROR_MESSAGE;
    }

    @Override
    protected String getDefaultTestStepName() {
        return STEP_NAME_TEXT_FIELD_TEXT;
    }
}
