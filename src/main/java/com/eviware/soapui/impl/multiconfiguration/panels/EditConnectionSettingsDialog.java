/*
 * A modal dialog for viewing, editing, resetting and saving the Kafka connection settings of one
 * step. buildContent fills a ConnectionSettingsPanel from the step's settings and adds Reset, Save
 * and Cancel buttons. Reset applies either the active non-default environment's settings or the
 * defaults, and records this in resetApplied so that Cancel can roll it back; approving clears the
 * backup instead. Save writes to the environment's config when a non-default environment is
 * active, and otherwise writes straight to the step's settings.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaConnectionSettingsHolderImpl;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaTools;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class EditConnectionSettingsDialog extends ReadyApiBaseDialog {
    private static final Dimension DIALOG_SIZE = new Dimension(600, 704);

    private static final Dimension BUTTON_SIZE = new Dimension(78, 28);
    private static final Dimension WIDE_BUTTON_SIZE = new Dimension(140, 28);
    private static final String TITLE = "Connection Settings";
    private static final String SAVE_LABEL = "Save";
    private static final String RESET_LABEL = "Reset to Default";

    private final KafkaCommonStep step;
    private ConnectionSettingsPanel settingsPanel;
    /**
     * Set by the reset action; when true, cancelling undoes the reset with the matching rollback
     * method. On a non-default environment it takes the result of resetToEnvironmentSettings, so a
     * later reset can set it back to false.
     */
    private boolean resetApplied = false;

    public EditConnectionSettingsDialog(KafkaCommonStep step) {
        super(TITLE, DIALOG_SIZE);
        this.step = step;

        // Pressing Enter anywhere in the focused window runs a new SaveAction, with the same
        // validation and save path as clicking Save.
        getRootPane().registerKeyboardAction(new EditConnectionSettingsDialog.SaveAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private JButton createButton(Action action) {
        return createSizedButton(action, BUTTON_SIZE);
    }

    private JButton createSizedButton(Action action, Dimension size) {
        JButton button = SBButtonBuilder.createPrimaryButton().setAction(action).build();
        button.setFont(FontFactory.createRegular(14));
        button.setPreferredSize(size);
        return button;
    }

    @Override
    protected Border buildContentBorder() {
        return BorderFactory.createCompoundBorder(super.buildContentBorder(),
                BorderFactory.createEmptyBorder(20, 20, 20, 20));
    }

    public JComponent buildContent() {
        ModelItemAuthOptionsProvider authOptionsProvider = new ModelItemAuthOptionsProvider(step);
        // Both actions read settingsPanel, so they depend on this having run first.
        settingsPanel = new ConnectionSettingsPanel(authOptionsProvider);
        settingsPanel.populate(step.getConnectionSettings(), new WsdlTestRunContext(step));

        // Buttons are added in this order: Reset, which is wider to fit its label, then Save, then
        // Cancel.
        addButton(createSizedButton(new ResetToDefaultAction(), WIDE_BUTTON_SIZE));
        addButton(createButton(new SaveAction()));
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new ReadyApiBaseDialog.DefaultCancelButtonAction(this)).build());

        return settingsPanel;
    }

    @Override
    protected void dialogCancelled() {
        // Only a reset made while this dialog was open is undone. The rollback picks the same
        // branch as the reset, based on the environment that is active now.
        if (resetApplied) {
            Environment currentEnvironment = step.getProject().getActiveEnvironment();
            if (currentEnvironment != null && !EnvironmentUtils.isDefaultEnvironment(currentEnvironment)) {
                step.getConnectionSettings().rollbackResetToEnvironmentSettings(currentEnvironment.getId());
            } else {
                step.getConnectionSettings().rollbackResetToDefault();
            }
        }
        super.dialogCancelled();
    }

    @Override
    public void dialogApproved() {
        // Approving keeps the current settings, so the backup that the rollback methods use is
        // discarded.
        step.getConnectionSettings().clearBackupConfig();
        super.dialogApproved();
    }

    private class ResetToDefaultAction extends AbstractAction {
        public ResetToDefaultAction() {
            super(RESET_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Environment currentEnvironment = step.getProject().getActiveEnvironment();
            if (currentEnvironment != null && !EnvironmentUtils.isDefaultEnvironment(currentEnvironment)) {
                // The returned flag tells whether an environment reset actually happened.
                resetApplied = step.getConnectionSettings().resetToEnvironmentSettings(currentEnvironment.getId());
            } else {
                step.getConnectionSettings().resetToDefault();
                resetApplied = true;
            }
            // The panel and the step are both refreshed so that the fields show the reset values.
            settingsPanel.reloadSettings(step.getConnectionSettings());
            step.reloadConnectionProperties();
        }
    }

    private class SaveAction extends AbstractAction {
        public SaveAction() {
            super(SAVE_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            KafkaCommonStep.KafkaCommonConnectionSettingsImpl connectionSettings = step.getConnectionSettings();
            Environment currentEnvironment = step.getProject().getActiveEnvironment();
            if (currentEnvironment != null && !EnvironmentUtils.isDefaultEnvironment(currentEnvironment)) {
                // Validation runs only in this branch; if it fails, the dialog stays open and the
                // method returns before the reload at the end.
                if (!settingsPanel.validateSettings(connectionSettings.getSettingsType())) {
                    return;
                }
                // When nothing was changed, the dialog closes without writing anything.
                if (settingsPanel.isUserMadeChanges(connectionSettings)) {
                    // Changes go into the environment's own config. If none is returned, nothing
                    // is saved and the dialog stays open.
                    KafkaConnectionSettingsConfig activatedConfig = KafkaTools.getKafkaConnectionSettingsConfigFromEnvironmentSpec(step,
                            currentEnvironment.getId(), true);
                    if (activatedConfig != null) {
                        KafkaConnectionSettingsHolderImpl connectionSettingsHolder = new KafkaConnectionSettingsHolderImpl(activatedConfig, step);
                        // The holder is given the step's Confluent visibility flag so that it
                        // saves the same set of fields the panel shows.
                        connectionSettingsHolder.setShowConfluentSettings(connectionSettings.showConfluentSettings());
                        if (settingsPanel.saveSettings(connectionSettingsHolder)) {
                            connectionSettings.initSettingsConfigFromEnvSpecForActiveEnvIfNeed();
                            dialogApproved();
                        }
                    }
                } else {
                    dialogApproved();
                }
            } else {
                // With no active environment or the default one, the panel writes directly to the
                // step's settings; if that returns false, the dialog stays open.
                if (settingsPanel.saveSettings(connectionSettings)) {
                    dialogApproved();
                }
            }
            // This reload runs whether or not the save succeeded, except after a failed
            // validation, which returned early.
            step.reloadConnectionProperties();
        }
    }
}
