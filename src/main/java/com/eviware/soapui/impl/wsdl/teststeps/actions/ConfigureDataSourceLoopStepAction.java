/*
 * Edits a data source loop step through ConfigureDataSourceLoopDialog. It scans the owning test
 * case twice: once for data source steps and once for every step except the loop itself. It then
 * fills the dialog with those names and the step's current values. The dialog's values are written
 * back only when it is approved, and a test case without any data source step gets an error
 * message instead of a dialog.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

public class ConfigureDataSourceLoopStepAction extends AbstractSoapUIAction<WsdlDataSourceLoopTestStep> {
    private static final MessageSupport messages = MessageSupport.getMessages(ConfigureDataSourceLoopStepAction.class);

    public ConfigureDataSourceLoopStepAction() {
        super(messages.get("ConfigureDataSourceLoopStepAction.Name"), messages.get("ConfigureDataSourceLoopStepAction.Description"));
    }

    @Override
    public void perform(WsdlDataSourceLoopTestStep step, Object param) {

        List<String> dataSourceStepNames = new ArrayList<>();
        for (int i = 0; i < step.getTestCase().getTestStepCount(); i++) {
            // Only data source steps qualify as loop sources, kept in test case order.
            if (step.getTestCase().getTestStepAt(i) instanceof WsdlDataSourceTestStep) {
                dataSourceStepNames.add(step.getTestCase().getTestStepAt(i).getName());
            }
        }
        // Without a data source step there is nothing to loop over, so the dialog is never opened.
        if (dataSourceStepNames.isEmpty()) {
            UISupport.showErrorMessage(messages.get("ConfigureDataSourceLoopStepAction.ErrorMessage"));
            return;
        }

        List<String> allStepsNames = new ArrayList<>();
        for (int i = 0; i < step.getTestCase().getTestStepCount(); i++) {
            // The identity check drops only the loop step, so for steps [DS, Request, Loop] the
            // targets are [DS, Request].
            if (step.getTestCase().getTestStepAt(i) == step) {
                continue;
            }
            allStepsNames.add(step.getTestCase().getTestStepAt(i).getName());
        }

        ConfigureDataSourceLoopDialog dialog = new ConfigureDataSourceLoopDialog();
        // The option lists go in before the selection setters, because the option setters call
        // initLayout ahead of the selection setters' use of the combos.
        dialog.setDataSourceStepOptions(dataSourceStepNames);
        dialog.setTargetStepOptions(allStepsNames);
        dialog.setDataSourceStep(step.getDataSourceStep());
        dialog.setTargetStep(step.getTargetStep());
        dialog.setDiscardResults(step.isDiscardResults());
        dialog.show();

        // On cancel the step keeps all three previous settings.
        if (dialog.isApproved()) {
            step.setDataSourceStep(dialog.getDataSourceStep());
            step.setTargetStep(dialog.getTargetStep());
            step.setDiscardResults(dialog.isDiscardResults());
        }
    }
}
