/*
 * Edits a data source test step's options through a tabbed dialog with three pages: row settings,
 * value processing and load-test sharing. After a license check, perform builds the dialog once,
 * copies the step's properties into its fields and shows it. If the user confirms, it copies each
 * field back through the matching setter. The nested annotated interfaces describe the pages and
 * fields. Their string constants are the keys for both the set and get calls, so a new field needs
 * both a load line and a write-back line in perform.
 */
package com.eviware.soapui.impl.wsdl.actions.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.APage;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSourceOptionsAction extends AbstractSoapUIAction<WsdlDataSourceTestStep> {
    private static final Logger logger = LogManager.getLogger(DataSourceOptionsAction.class);
    public static final String SOAPUI_ACTION_ID = "DataSourceOptionsAction";
    /**
     * Built lazily on the first perform call and reused afterwards, including for different steps.
     */
    private XFormDialog dialog;

    public DataSourceOptionsAction() {
        super("Options", "Sets options for this Data Source");
    }

    @Override
    public void perform(WsdlDataSourceTestStep step, Object o) {
        // Aborts before any dialog work when the license prompt reports the module is unavailable.
        if (!EnterMissingLicenseAction.promptForLicenseIfNotPresent(LicensedModule.SoapUIPro)) {
            return;
        }

        if (dialog == null) {
            createDialog();
        }

        // Every field is loaded from the step before each show, because the cached dialog would
        // otherwise still hold values from the previous call.
        dialog.setBooleanValue(SettingsForm.RESTARTONRUN, step.isRestartOnRun());
        dialog.setBooleanValue(SettingsForm.PRELOAD, step.isPreload());
        dialog.setBooleanValue(SettingsForm.FAIL_ON_EMPTY, step.isFailOnEmpty());
        dialog.setBooleanValue(SettingsForm.SKIP_LOOP_ON_EMPTY, step.isGotoLoopOnEmpty());
        // Start and end rows use the generic setValue and getValue, while rows per iteration below
        // uses the int variants.
        dialog.setValue(SettingsForm.START_ROW, step.getStartRow());
        dialog.setValue(SettingsForm.END_ROW, step.getEndRow());
        dialog.setIntValue(SettingsForm.RECORDS_PER_ITERATION, step.getRecordsPerIteration());
        dialog.setBooleanValue(SettingsForm.COMPLETE_LAST_OPERATION, step.isCompleteLastOperation());

        dialog.setBooleanValue(DataProcessingForm.TRIM, step.isTrimValues());
        dialog.setBooleanValue(DataProcessingForm.ENTITIZE, step.isEntitizeValues());
        dialog.setBooleanValue(DataProcessingForm.EXPAND, step.isExpandProperties());

        dialog.setBooleanValue(LoadTestingForm.SHARED, step.isShared());
        dialog.setBooleanValue(LoadTestingForm.RESTARTSHARED, step.isRestartShared());
        dialog.setBooleanValue(LoadTestingForm.STOPEXHAUSTED, step.isStopWhenExhausted());

        // Nothing is written back if the dialog is cancelled.
        if (dialog.show()) {
            try {
                // Setters run in the listed order. If one throws a NumberFormatException, the
                // setters above it have already taken effect, the rest are skipped, and the
                // exception is only logged.
                step.setRestartOnRun(dialog.getBooleanValue(SettingsForm.RESTARTONRUN));
                step.setPreload(dialog.getBooleanValue(SettingsForm.PRELOAD));
                step.setFailOnEmpty(dialog.getBooleanValue(SettingsForm.FAIL_ON_EMPTY));
                step.setGotoLoopOnEmpty(dialog.getBooleanValue(SettingsForm.SKIP_LOOP_ON_EMPTY));
                step.setStartRow(dialog.getValue(SettingsForm.START_ROW));
                step.setEndRow(dialog.getValue(SettingsForm.END_ROW));
                // The second argument, 1, is the fallback value passed for rows per iteration.
                step.setRecordsPerIteration(dialog.getIntValue(SettingsForm.RECORDS_PER_ITERATION, 1));
                step.setCompleteLastOperation(dialog.getBooleanValue(SettingsForm.COMPLETE_LAST_OPERATION));

                step.setTrimValues(dialog.getBooleanValue(DataProcessingForm.TRIM));
                step.setEntitizeValues(dialog.getBooleanValue(DataProcessingForm.ENTITIZE));
                step.setExpandProperties(dialog.getBooleanValue(DataProcessingForm.EXPAND));

                step.setShared(dialog.getBooleanValue(LoadTestingForm.SHARED));
                step.setRestartShared(dialog.getBooleanValue(LoadTestingForm.RESTARTSHARED));
                step.setStopWhenExhausted(dialog.getBooleanValue(LoadTestingForm.STOPEXHAUSTED));
            } catch (NumberFormatException e) {
                logger.warn(MessageSupport.get(getClass(), "DataSourceOptionsAction.NumberFormatException.Log.Warning.Message"), e);
            }
        }
    }

    private void createDialog() {
        // Builds one tab for each @APage field of Form. The second argument is passed as null.
        dialog = ADialogBuilder.buildTabbedDialog(Form.class, null);
        // Links the Restart Shared field's enabled state to the Shared field having the value
        // true, so Restart Shared is only editable while Shared is checked.
        dialog.getFormField(LoadTestingForm.SHARED).addComponentEnabler(dialog.getFormField(LoadTestingForm.RESTARTSHARED), "true");
    }

    /**
     * Settings page covering restart, preload, empty-data handling, the row range and rows per
     * iteration. Its descriptions state that rows are counted from 0.
     */
    @AForm(description = "", name = "Settings", helpUrl = "/soapui/steps/data-source.html", icon = "/settings.svg")
    private interface SettingsForm {
        @AField(name = "Restart On Run", description = "Restarts Data Source when this step is run", type = AField.AFieldType.BOOLEAN)
        public final static String RESTARTONRUN = "Restart On Run";
        @AField(name = "Preload", description = "Preloads available data if possible", type = AField.AFieldType.BOOLEAN)
        public final static String PRELOAD = "Preload";
        @AField(name = "Fail on Empty", description = "Fails this Data Source if no data is available", type = AField.AFieldType.BOOLEAN)
        public final static String FAIL_ON_EMPTY = "Fail on Empty";
        @AField(name = "Skip Loop on Empty", description = "Skip to step after corresponding Data Source Loop step", type = AField.AFieldType.BOOLEAN)
        public final static String SKIP_LOOP_ON_EMPTY = "Skip Loop on Empty";
        /**
         * Declared as INT fields, but perform reads and writes both row fields as plain values.
         */
        @AField(name = "Start Row", description = "The row to start at (first row = 0 )", type = AField.AFieldType.INT)
        public final static String START_ROW = "Start Row";
        @AField(name = "End Row", description = "The last row to read (first row = 0 )", type = AField.AFieldType.INT)
        public final static String END_ROW = "End Row";
        @AField(name = "Rows Per Iteration", description = "Read multiple items from a Data Source", type = AField.AFieldType.INT)
        public final static String RECORDS_PER_ITERATION = "Rows Per Iteration";

        /**
         * Read back into setCompleteLastOperation, whose name differs from this field's label.
         */
        @AField(name = "Run last iteration", description = "Run the iteration even there are not enough rows to complete it",
                type = AField.AFieldType.BOOLEAN)
        public final static String COMPLETE_LAST_OPERATION = "Run last iteration";
    }

    /**
     * Load Testing page. Its Restart Shared field is enabled by Shared through createDialog.
     */
    @AForm(description = "", name = "Load Testing", helpUrl = "/soapui/steps/data-source.html", icon = "/settings.svg")
    private interface LoadTestingForm {
        @AField(name = "Shared", description = "Sets to share this Data Source between running threads during a Load Test", type = AField.AFieldType.BOOLEAN)
        public final static String SHARED = "Shared";
        @AField(name = "Restart Shared", description = "Restarts shared Data Sources during Load Tests", type = AField.AFieldType.BOOLEAN)
        public final static String RESTARTSHARED = "Restart Shared";
        @AField(name = "Stop On Data Source Exhausted", description = "Stops the load test when the data source is exhausted", type = AField.AFieldType.BOOLEAN)
        public final static String STOPEXHAUSTED = "Stop On Data Source Exhausted";
    }

    /**
     * Data Processing page, mapped to the step's trim, entitize and expand-properties flags.
     */
    @AForm(description = "", name = "Data Processing", helpUrl = "/soapui/steps/data-source.html", icon = "/settings.svg")
    private interface DataProcessingForm {
        @AField(name = "Trim", description = "Trims data values", type = AField.AFieldType.BOOLEAN)
        public final static String TRIM = "Trim";
        @AField(name = "Entitize", description = "Entitize data values", type = AField.AFieldType.BOOLEAN)
        public final static String ENTITIZE = "Entitize";
        @AField(name = "Expand", description = "Expand property-expansions in values", type = AField.AFieldType.BOOLEAN)
        public final static String EXPAND = "Expand";
    }

    @AForm(description = "Set options for this Data Source", name = "Data Source Options", helpUrl = "/soapui/steps/data-source.html#options", icon = "/settings.svg")
    private interface Form {
        @APage(name = "Settings")
        public SettingsForm SETTINGS = null;

        @APage(name = "Data Processing")
        public DataProcessingForm DATA_PROCESSING = null;

        @APage(name = "Load Testing")
        public LoadTestingForm LOAD_TESTING = null;
    }
}
