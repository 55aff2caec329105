package com.eviware.soapui.security.ui;

import com.eviware.soapui.config.StrategyTypeConfig;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.support.XFormRadioGroup;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;

/**
 * Builds the Strategy forms of a security scan's panel. The forms are shown inside the panel,
 * without buttons, so every change is written to the scan at once: the delay between requests,
 * whether the scan runs for a failed test step, whether it runs only once, and for scans that put
 * values into parameters whether one parameter or all parameters are changed per request.
 */
public class SecurityConfigurationDialogBuilder {

    public static final String STRATEGY = "Strategy";
    public static final String ONE_BY_ONE = "One by One";
    public static final String ALL_AT_ONCE = "All at once";
    public static final String DELAY = "Delay (ms)";
    public static final String APPLY_FOR_FAILED_STEPS = "Apply to Failed Test Steps";
    public static final String RUN_ONLY_ONCE = "Run only once";

    /**
     * For scans that send requests of their own, one per probe: delay and failed step handling.
     */
    public XFormDialog buildSingleRequestStrategyDialog(SecurityScan securityScan) {
        AbstractSecurityScan scan = (AbstractSecurityScan) securityScan;
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Strategy");
        XForm form = builder.createForm(STRATEGY);
        addDelayField(form, scan);
        addApplyForFailedStepField(form, scan);
        return builder.buildDialog(null, null, null);
    }

    /**
     * For scans that put their values into the chosen parameters of the test step's request:
     * one parameter per request or all at once, plus the common settings.
     */
    public XFormDialog buildParamStrategyDialog(SecurityScan securityScan) {
        AbstractSecurityScan scan = (AbstractSecurityScan) securityScan;
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Strategy");
        XForm form = builder.createForm(STRATEGY);

        XFormRadioGroup strategyGroup = new XFormRadioGroup(new String[]{ONE_BY_ONE, ALL_AT_ONCE});
        strategyGroup.setValue(StrategyTypeConfig.ALL_AT_ONCE.equals(scan.getExecutionStrategy()) ? ALL_AT_ONCE : ONE_BY_ONE);
        strategyGroup.setToolTip("Change one parameter per request, or all chosen parameters in each request");
        form.addComponent(STRATEGY, strategyGroup);
        strategyGroup.addFormFieldListener((sourceField, newValue, oldValue) -> scan.setExecutionStrategy(
                ALL_AT_ONCE.equals(newValue) ? StrategyTypeConfig.ALL_AT_ONCE : StrategyTypeConfig.ONE_BY_ONE));

        addDelayField(form, scan);
        addApplyForFailedStepField(form, scan);
        addRunOnlyOnceField(form, scan);
        return builder.buildDialog(null, null, null);
    }

    /**
     * For scans that repeat the test step's request without changing parameters.
     */
    public XFormDialog buildStrategyDialog(SecurityScan securityScan) {
        AbstractSecurityScan scan = (AbstractSecurityScan) securityScan;
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder("Strategy");
        XForm form = builder.createForm(STRATEGY);
        addDelayField(form, scan);
        addApplyForFailedStepField(form, scan);
        addRunOnlyOnceField(form, scan);
        return builder.buildDialog(null, null, null);
    }

    private void addDelayField(XForm form, AbstractSecurityScan scan) {
        XFormField delayField = form.addTextField(DELAY, "Milliseconds to wait between the requests of the scan",
                XForm.FieldType.TEXT);
        delayField.setValue(String.valueOf(scan.getExecutionDelay()));
        delayField.addFormFieldListener((sourceField, newValue, oldValue) -> {
            // Partial input such as an empty field is not written; the last valid delay stays.
            try {
                int delay = Integer.parseInt(newValue.trim());
                if (delay >= 0) {
                    scan.setExecutionDelay(delay);
                }
            } catch (NumberFormatException | NullPointerException e) {
                // not a number yet
            }
        });
    }

    private void addApplyForFailedStepField(XForm form, AbstractSecurityScan scan) {
        XFormField field = form.addCheckBox(APPLY_FOR_FAILED_STEPS,
                "Run the scan also when the original request of the test step failed");
        field.setValue(String.valueOf(scan.isApplyForFailedStep()));
        field.addFormFieldListener((sourceField, newValue, oldValue) -> scan.setApplyForFailedStep(Boolean.parseBoolean(newValue)));
    }

    private void addRunOnlyOnceField(XForm form, AbstractSecurityScan scan) {
        XFormField field = form.addCheckBox(RUN_ONLY_ONCE,
                "Run the scan only the first time the test step runs in a security test run");
        field.setValue(String.valueOf(scan.isRunOnlyOnce()));
        field.addFormFieldListener((sourceField, newValue, oldValue) -> scan.setRunOnlyOnce(Boolean.parseBoolean(newValue)));
    }
}
