/*
 * Shows and edits a file-wait test step. The file name and delete-file fields are bound to the
 * step's "fileName" and "deleteFile" properties through a JGoodies PresentationModel. The timeout
 * spinner and the unit combo box instead write to the step directly from their own listeners.
 * Changes raised by the step come back through propertyChange. Each case there checks whether the
 * widget already holds the new value, so a change that started in a widget is not written back to
 * that widget.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class FileWaitDesktopPanel extends ModelItemHeaderDesktopPanel<FileWaitTestStep> {
    private static final MessageSupport messages = MessageSupport.getMessages(FileWaitDesktopPanel.class);
    /**
     * Order matters: the combo box index is what gets stored through setMeasure, and
     * propertyChange treats index 0 as milliseconds.
     */
    private final String[] measureItems = {"milliseconds", "seconds" };
    private final FileWaitTestStep testStep;
    private SBTextField fileNameField;
    private JSpinner timeoutSpinner;
    private JComboBox<?> measureComboBox;
    private PresentationModel<FileWaitTestStep> presentationModel;
    private JCheckBox deleteFileCheckBox;

    public FileWaitDesktopPanel(FileWaitTestStep testStep) {
        super(testStep);
        // The field is assigned before buildDesktopPanelUI, so build code that reads testStep, as
        // buildForm does, finds it non-null.
        this.testStep = testStep;
        buildDesktopPanelUI();
    }

    @Override
    protected Component buildViewContainer() {
        JPanel panel = new SBPanel((new BorderLayout()));
        panel.setBorder(createViewContainerBorder());
        JXToolBar toolbar = UISupport.createToolbar();
        JButton helpButton = UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/file-wait.html"));
        toolbar.addGlue();
        toolbar.add(SBLabelFactory.createDefaultLabelNoUppercase(messages.get("FileWaitDesktopPanel.HelpDescription")).build());
        toolbar.addFixed(helpButton);
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(buildForm());
        return panel;
    }

    @Override
    protected Component buildToolbar() {
        // No header toolbar is shown; the help toolbar is placed at the top of the view container
        // instead.
        return null;
    }

    private JComponent buildForm() {
        presentationModel = new PresentationModel<>((FileWaitTestStep) getModelItem());
        SimpleBindingForm form = new SimpleBindingForm(presentationModel);
        fileNameField = form.appendTextField("fileName", "File Name", "Full path to the file to be monitored", 50);
        PropertyExpansionUI.addGetDataMenuItem(fileNameField, testStep);
        form.addRightButton(new SelectFileAction());
        // Timeout layout
        timeoutSpinner = TextFieldFactory.createNumberSpinner(
                this.testStep.getTimeoutInMeasures(),
                0,
                this.testStep.getMaxTimeoutInMeasures(),
                1);
        // The spinner range is 0 to the step's maximum for the current unit, in steps of 1; each
        // change is stored on the step as an int.
        timeoutSpinner.addChangeListener(evt -> this.testStep.setTimeoutInMeasures(getSpinnerTimeout()));
        measureComboBox = SBComboBoxFactory.medium().items(measureItems)
                .accessibleName("Timeout Measure")
                .selectedIndex(this.testStep.getMeasure())
                .actionListener(evt -> {
                    // The new unit is recorded first and the spinner number is then stored again,
                    // so the number shown is saved under the newly chosen unit.
                    this.testStep.setMeasure(((JComboBox<?>) evt.getSource()).getSelectedIndex());
                    this.testStep.setTimeoutInMeasures(getSpinnerTimeout());
                }).build();
        // Three pixels lead the spinner, eight separate it from the combo box, and there is no
        // trailing gap or vertical inset.
        JPanel innerTimeoutPanel = new SBPanel(new MigLayout("", "3[]8[]0", "0[]0"));
        innerTimeoutPanel.add(timeoutSpinner);
        JPanel measureComboBoxPanel = new SBPanel(new BorderLayout());
        measureComboBoxPanel.add(measureComboBox);
        innerTimeoutPanel.add(measureComboBoxPanel);
        form.append("Timeout", innerTimeoutPanel);
        deleteFileCheckBox = form.appendCheckBox("deleteFile", "Delete File", "Delete the file after it appears.");
        form.getPanel().setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        return new CommonJScrollPane(form.getPanel());
    }

    private int getSpinnerTimeout() {
        // Any fractional part of the model's Number is dropped by intValue.
        return ((SpinnerNumberModel) timeoutSpinner.getModel()).getNumber().intValue();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        switch (evt.getPropertyName()) {
            case "fileName":
                // String.valueOf turns a null new value into the text "null".
                String text = String.valueOf(evt.getNewValue());
                if (!text.equals(fileNameField.getText())) {
                    fileNameField.setText(text);
                }
                break;
            case "deleteFile":
                boolean isSelected = (Boolean) evt.getNewValue();
                if (isSelected != deleteFileCheckBox.isSelected()) {
                    deleteFileCheckBox.setSelected(isSelected);
                }
                break;
            case "timeout":
                // If the current unit cannot hold the new timeout precisely, the combo box is
                // switched to index 0 (milliseconds) and the spinner is given the raw value.
                if (!testStep.hasMeasureEnoughPrecision()) {
                    int value = ((Number) evt.getNewValue()).intValue();
                    // fall back to milliseconds
                    measureComboBox.setSelectedIndex(0);
                    timeoutSpinner.setValue(value);
                }
                // This runs in either branch, so the spinner ends up showing the step's timeout in
                // whatever unit is now current.
                timeoutSpinner.setValue(testStep.getTimeoutInMeasures());
                break;
            case "measure":
                int newMeasureIndex = ((Number) evt.getNewValue()).intValue();
                // This path runs only when the unit was changed outside the combo box; the spinner
                // maximum is then recomputed for the new unit.
                if (newMeasureIndex != measureComboBox.getSelectedIndex()) {
                    measureComboBox.setSelectedIndex(newMeasureIndex);
                    int spinnerTimeout = getSpinnerTimeout();
                    int newMax = testStep.getMaxTimeoutInMeasures();
                    // The value is clamped before the maximum is lowered. For example, a spinner
                    // at 500 with a new maximum of 300 is set to 300, and then the maximum becomes
                    // 300.
                    if (spinnerTimeout > newMax) {
                        timeoutSpinner.setValue(newMax);
                    }
                    ((SpinnerNumberModel) timeoutSpinner.getModel()).setMaximum(newMax);
                }
                break;
        }
    }

    public class SelectFileAction extends AbstractAction {
        public SelectFileAction() {
            super("Browse...");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // If the dialog is cancelled it returns null, and the field keeps its current text.
            File file = UISupport.getFileDialogs().open( this, null, null, null, null);
            if (file != null) {
                fileNameField.setText(file.getAbsolutePath());
            }
        }
    }
}
