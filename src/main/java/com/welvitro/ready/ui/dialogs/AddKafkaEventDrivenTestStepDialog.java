/*
 * Dialog for adding API Connection test steps from message-driven operations picked in a Kafka API
 * tree. The navigators panel is the whole content, and only BaseMessageDrivenOperation items count
 * as selectable targets. Each chosen item becomes a step config through
 * MultiConfigurationTestStepFactory: receive operations use the receive overload and all other
 * message-driven operations use the send overload. Confirming first passes a license check that
 * shows a message and prompts when no valid license exists, and only then does the base action
 * run. Assertions, menu analytics and the add-test-case event are all left empty.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.KafkaApisTreePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class AddKafkaEventDrivenTestStepDialog extends AddMultiConfigurationTestStepBaseDialog {
    private static final String DEFAULT_TEST_STEP_NAME = "API Connection";
    private static final String NO_ITEM_SELECTED_ERROR_MESSAGE = "Select at least one operation.";
    private Component contentPanel;

    public AddKafkaEventDrivenTestStepDialog(ModelItem calledModelItem) {
        super(calledModelItem, DIALOG_TITLE);
    }

    protected ApisTreePanel buildApisTree() {
        return new KafkaApisTreePanel(calledModelItem);
    }

    @Override
    protected void buildContentPanel() {
        // Built in this hook and kept in a field so that getContentPanel returns the same instance
        // that the layout adds.
        contentPanel = buildNavigatorsPanel();
    }

    @Override
    protected Component getContentPanel() {
        return contentPanel;
    }

    protected boolean isTargetModelItem(ModelItem modelItem) {
        return modelItem instanceof BaseMessageDrivenOperation;
    }

    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        if (modelItem instanceof BaseMessageDrivenOperation) {
            // Receive is tested first because every other message-driven operation falls through
            // to the send overload below.
            if (modelItem instanceof MessageDrivenReceiveOperation) {
                return MultiConfigurationTestStepFactory.createConfig((MessageDrivenReceiveOperation) modelItem, stepName);
            }
            return MultiConfigurationTestStepFactory.createConfig((MessageDrivenSendOperation) modelItem, stepName);
        }
        // Items that are not message-driven produce no config.
        return null;
    }

    protected String getNoItemSelectedErrorMessage() {
        return NO_ITEM_SELECTED_ERROR_MESSAGE;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // If the license check fails, super.actionPerformed is skipped and no steps are created.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true)
                .setPromptForValidLicense(true))) {
            super.actionPerformed(e);
        }
    }

    protected String getDefaultTestStepName() {
        return DEFAULT_TEST_STEP_NAME;
    }

    protected void trackCreateTestCasePopupMenuAnalytics() {
    }

    protected com.welvitro.analytics.api.ActionEvent getEventOnAddTestCase() {
        return null;
    }

    @Override
    protected void buildAssertions() {
    }
}
