/*
 * Shows an options dialog for a data sink test step once a license check passes, and writes the
 * dialog's one checkbox back to the step's shared flag when the user confirms. The dialog is built
 * on first use and then reused, so each call loads the step's current flag into it before showing
 * it.
 */
package com.eviware.soapui.impl.wsdl.actions.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSinkOptionsAction extends AbstractSoapUIAction<WsdlDataSinkTestStep> {
    public static final String SOAPUI_ACTION_ID = "DataSinkOptionsAction";
    private static final Logger logger = LoggerFactory.getLogger(DataSinkOptionsAction.class);
    /**
     * Created lazily by createDialog and kept for later calls on this action instance.
     */
    private XFormDialog dialog;

    public DataSinkOptionsAction() {
        super("Options", "Sets options for this Data Sink");
    }

    @Override
    public void perform(WsdlDataSinkTestStep step, Object o) {
        // Returns without opening the dialog or touching the step when the license prompt reports
        // the module is unavailable.
        if (!EnterMissingLicenseAction.promptForLicenseIfNotPresent(LicensedModule.SoapUIPro)) {
            return;
        }

        if (dialog == null) {
            createDialog();
        }

        // Reloads the reused dialog from this step so it does not show a value left over from an
        // earlier call.
        dialog.setBooleanValue(Form.SHARED, step.isShared());

        // The step is updated only when show returns true. On cancel the step keeps its flag.
        if (dialog.show()) {
            try {
                step.setShared(dialog.getBooleanValue(Form.SHARED));
            } catch (NumberFormatException e) {
                logger.trace("Invalid data sink shared state", e);
            }
        }
    }

    private void createDialog() {
        dialog = ADialogBuilder.buildDialog(Form.class);
    }

    @AForm(description = "Set options for this Data Sink", name = "Data Sink Options", helpUrl = "/soapui/steps/data-sink.html", icon = "/settings.svg")
    private interface Form {
        @AField(name = "Shared", description = "Sets to share this Data Sink between running threads during a Load Test", type = AField.AFieldType.BOOLEAN)
        public final static String SHARED = "Shared";
    }
}
