/*
 * Dialog that edits a ConditionalMatchConfiguration through three signature checkboxes and one
 * checkbox per ignore option. Edits go into local copies of the flags and option list taken in the
 * constructor. Only the Save action writes them back to the configuration before approving the
 * dialog; cancelling disposes the dialog without touching the configuration. Unticking Verify
 * Signature clears and disables the dependent checkboxes and empties the option list, and ticking
 * it again re-enables them without reselecting anything. JVM system properties can also lock some
 * checkboxes.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ConditionalMatchConfigurationDialog extends ReadyApiBaseDialog {

    /**
     * Both sides are scaled from 250 by ScreenHelper, so the dialog size follows the screen
     * scaling.
     */
    private static Dimension DIALOG_SIZE = new Dimension(ScreenHelper.getScaledValue(250), ScreenHelper.getScaledValue(250));
    /**
     * Only the presence of these system properties is checked, not their values.
     */
    private static final String VERIFY_SIGNATURES_VM_OPTION = "readyapi.verify.signatures";
    private static final String VERIFY_SIGNATURES_HEADERS_VM_OPTION = "readyapi.verify.signatures.headers";
    private static final String CONDITIONAL_MATCH_CONFIGURATION_DIALOG = "Conditional Match Configuration";
    private static final String VERIFY_SIGNATURES_LABEL = "Verify Signature";
    private static final String VERIFY_SIGNATURES_HEADERS_LABEL = "Verify Signature Headers";
    private static final String VERIFY_SIGNATURE_QUERY_LABEL = "Verify Signature Query";
    private static final String SAVE_BUTTON_TEXT = "Save";
    private static EmptyBorder PANEL_PADDING = new EmptyBorder(5, 0, 0, 0);

    private JButton saveButton;

    private JCheckBox validateSignatureCheckBox;
    private JCheckBox validateSignatureHeadersCheckBox;
    private JCheckBox validateSignatureQueryCheckbox;
    private JCheckBox ignoreNullValuesCheckBox;
    private JCheckBox ignoreEmptyArraysCheckBox;
    private JCheckBox ignoreEmptyObjectsCheckBox;
    private JCheckBox ignoreEmptyStringsCheckBox;
    private JCheckBox autoConvertBooleansAndNumbersCheckBox;

    private ConditionalMatchConfiguration configuration;

    private Boolean validateSignature;
    private Boolean validateSignatureHeaders;
    private Boolean validateSignatureQuery;
    private List<ConditionalMatchConfigurationOption> configurationOptions;

    public ConditionalMatchConfigurationDialog(ConditionalMatchConfiguration configuration) {
        super(CONDITIONAL_MATCH_CONFIGURATION_DIALOG, DIALOG_SIZE);
        this.configuration = configuration;

        // set the initial values to be like the configuration
        validateSignature = configuration.getValidateSignature();
        validateSignatureHeaders = configuration.getValidateSignatureHeaders();
        validateSignatureQuery = configuration.getValidateSignatureQuery();
        // Copied into a new list, so ticking boxes does not change the configuration's own list
        // before Save.
        configurationOptions = new ArrayList<>(configuration.getConfigurationOptions());
    }

    @Override
    public JComponent buildContent() {

        JPanel outPanel = new SBPanel();

        JPanel contentPanel = new SBPanel();
        BoxLayout layout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
        contentPanel.setLayout(layout);
        contentPanel.setBorder(PANEL_PADDING);

        // 'Verify Signature' option
        validateSignatureCheckBox = ButtonFactory.createCheckBox(VERIFY_SIGNATURES_LABEL);
        validateSignatureCheckBox.setSelected(configuration.getValidateSignature());
        // The listener refers to checkboxes created further down; it runs only on a click, by
        // which time buildContent has built them all.
        validateSignatureCheckBox.addActionListener(e -> {
            validateSignature = validateSignatureCheckBox.isSelected();
            // Unticking cascades: headers, query and every ignore option are cleared and disabled,
            // and the option list is emptied so Save stores no options. For example, with headers
            // and ignore-null ticked, unticking Verify Signature leaves all three flags false and
            // the list empty.
            if (!validateSignatureCheckBox.isSelected()) {
                validateSignatureHeadersCheckBox.setEnabled(false);
                validateSignatureHeadersCheckBox.setSelected(false);
                validateSignatureQueryCheckbox.setEnabled(false);
                validateSignatureQueryCheckbox.setSelected(false);
                validateSignatureHeaders = false;
                validateSignatureQuery = false;

                ignoreEmptyStringsCheckBox.setEnabled(false);
                ignoreEmptyStringsCheckBox.setSelected(false);
                ignoreEmptyObjectsCheckBox.setEnabled(false);
                ignoreEmptyObjectsCheckBox.setSelected(false);
                ignoreEmptyArraysCheckBox.setEnabled(false);
                ignoreEmptyArraysCheckBox.setSelected(false);
                ignoreNullValuesCheckBox.setEnabled(false);
                ignoreNullValuesCheckBox.setSelected(false);

                configurationOptions.clear();

            } else {
                // Re-enabling leaves the dependent boxes unticked; the choices cleared above are
                // not restored.
                validateSignatureHeadersCheckBox.setEnabled(true);
                validateSignatureQueryCheckbox.setEnabled(true);
                ignoreEmptyStringsCheckBox.setEnabled(true);
                ignoreEmptyObjectsCheckBox.setEnabled(true);
                ignoreEmptyArraysCheckBox.setEnabled(true);
                ignoreNullValuesCheckBox.setEnabled(true);
            }
        });
        // When this JVM property is set, with any value, the box cannot be changed from the
        // dialog.
        if (System.getProperty(VERIFY_SIGNATURES_VM_OPTION) != null) {
            validateSignatureCheckBox.setEnabled(false);
        }

        // 'Verify Signature Headers' option
        validateSignatureHeadersCheckBox = ButtonFactory.createCheckBox(VERIFY_SIGNATURES_HEADERS_LABEL);
        validateSignatureHeadersCheckBox.setSelected(configuration.getValidateSignatureHeaders());
        // Editable only when the stored configuration already verifies signatures, which matches
        // the cascade in the listener above.
        validateSignatureHeadersCheckBox.setEnabled(configuration.getValidateSignature());
        validateSignatureHeadersCheckBox.addActionListener(e -> validateSignatureHeaders = validateSignatureHeadersCheckBox.isSelected());
        // Locked only when both properties are present; the headers property alone has no effect
        // here.
        if (System.getProperty(VERIFY_SIGNATURES_VM_OPTION) != null
                && System.getProperty(VERIFY_SIGNATURES_HEADERS_VM_OPTION) != null) {
            validateSignatureHeadersCheckBox.setEnabled(false);
        }

        // 'Verify Signature Query' option
        validateSignatureQueryCheckbox = ButtonFactory.createCheckBox(VERIFY_SIGNATURE_QUERY_LABEL);
        validateSignatureQueryCheckbox.setSelected(configuration.getValidateSignatureQuery());
        validateSignatureQueryCheckbox.setEnabled(true);
        validateSignatureQueryCheckbox.addActionListener(e -> validateSignatureQuery = validateSignatureQueryCheckbox.isSelected());

        // Advanced configuration options
        ignoreNullValuesCheckBox = buildCheckBoxPanel(ConditionalMatchConfigurationOption.IGNORE_NULL_VALUES);
        ignoreEmptyArraysCheckBox = buildCheckBoxPanel(ConditionalMatchConfigurationOption.IGNORE_EMPTY_ARRAYS);
        ignoreEmptyObjectsCheckBox = buildCheckBoxPanel(ConditionalMatchConfigurationOption.IGNORE_EMPTY_OBJECTS);
        ignoreEmptyStringsCheckBox = buildCheckBoxPanel(ConditionalMatchConfigurationOption.IGNORE_EMPTY_STRINGS);

        // Add checkboxes to content panel
        contentPanel.add(validateSignatureCheckBox, BorderLayout.WEST);
        contentPanel.add(validateSignatureHeadersCheckBox, BorderLayout.WEST);
        contentPanel.add(validateSignatureQueryCheckbox, BorderLayout.WEST);
        contentPanel.add(ignoreNullValuesCheckBox, BorderLayout.WEST);
        contentPanel.add(ignoreEmptyArraysCheckBox, BorderLayout.WEST);
        contentPanel.add(ignoreEmptyObjectsCheckBox, BorderLayout.WEST);
        contentPanel.add(ignoreEmptyStringsCheckBox, BorderLayout.WEST);

        // Save and cancel buttons setup.
        saveButton = SBButtonBuilder.createPrimaryButton()
                .setText(SAVE_BUTTON_TEXT)
                .build();
        // Save copies the edits into the configuration and then approves the dialog.
        saveButton.addActionListener(getSaveAction());
        addDefaultButton(saveButton);
        addCancelButton();

        outPanel.add(contentPanel);
        return outPanel;
    }

    public ConditionalMatchConfiguration getConfiguration() {
        return configuration;
    }

    private JCheckBox buildCheckBoxPanel(ConditionalMatchConfigurationOption option) {

        JCheckBox checkBox = ButtonFactory.createCheckBox(option.getName());
        // The initial tick comes from the stored configuration, comparing options by reference,
        // not from the local copy.
        checkBox.setSelected(configuration.getConfigurationOptions().stream()
                .anyMatch(configOption -> configOption == option));
        checkBox.addActionListener(e -> {
            // Ticking adds the option to the local list, and unticking removes its first
            // occurrence.
            if (checkBox.isSelected()) {
                configurationOptions.add(option);
            } else {
                configurationOptions.remove(option);
            }
        });
        // Like the headers box, each option is editable only if the stored configuration verifies
        // signatures.
        checkBox.setEnabled(configuration.getValidateSignature());

        return checkBox;
    }

    @Override
    protected void dialogCancelled() {
        // Disposing without running the save action leaves the configuration as it was.
        this.dispose();
    }

    protected AbstractAction getSaveAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Writes the local values, as changed by the checkboxes, into the configuration,
                // then calls dialogApproved; getConfiguration returns this same updated object.
                configuration.setValidateSignature(validateSignature);
                configuration.setValidateSignatureHeaders(validateSignatureHeaders);
                configuration.setValidateSignatureQuery(validateSignatureQuery);
                configuration.setConfigurationOptions(configurationOptions);
                dialogApproved();
            }
        };
    }
}
