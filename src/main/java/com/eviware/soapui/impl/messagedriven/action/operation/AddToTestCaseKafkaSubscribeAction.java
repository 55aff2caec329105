/*
 * Adds a receive operation to a test case through a dialog gated by a license check. The dialog
 * opens only when the interceptor, configured to prompt for a valid license, lets the call
 * proceed.
 */
package com.eviware.soapui.impl.messagedriven.action.operation;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;
import com.welvitro.ready.ui.dialogs.AddKafkaEventDrivenTestStepDialog;

public class AddToTestCaseKafkaSubscribeAction extends AbstractAddToTestCaseAction<MessageDrivenReceiveOperation> {

    /**
     * Shares its value with the publish variant's SOAPUI_ACTION_ID.
     */
    public static final String SOAPUI_ACTION_ID = "AddToTestCaseKafkaAction";
    private static final String ACTION_TITLE = "Add to Test Case";
    private static final String ACTION_DESCRIPTION = "Adds the Kafka Subscribe operation to the test case";

    public AddToTestCaseKafkaSubscribeAction() {
        super(ACTION_TITLE, ACTION_DESCRIPTION);
    }

    @Override
    public void perform(MessageDrivenReceiveOperation operation, Object param) {
        // The interceptor and requirement are created anew on every call, and no state is kept
        // between calls.
        LicenseAnnotationMethodInterceptor licenseInterceptor = new LicenseAnnotationMethodInterceptor();
        LicenseAnnotationMethodInterceptor.RequiresLicenseImpl requiredLicense = new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setPromptForValidLicense(true);
        // If canProceed returns false, the method ends without opening any dialog or reporting
        // anything.
        if (licenseInterceptor.canProceed(requiredLicense)) {
            UISupport.showDialog(new AddKafkaEventDrivenTestStepDialog(operation));
        }
    }

}
