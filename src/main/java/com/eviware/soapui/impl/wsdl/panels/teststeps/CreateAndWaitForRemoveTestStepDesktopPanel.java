/*
 * Builds the editing view for a step that creates a file and can wait for it to be removed. The
 * form's presentation model wraps a null bean, so every control is filled from the step's getters
 * and writes edits straight back through its setters from its own listener. The timeout spinner,
 * the wait checkbox and the precision combo share state: the combo replaces the spinner's model
 * through createSpinnerModel, and the checkbox enables or disables the spinner. The spinner's
 * listener turns its value into timeout ticks according to the precision stored on the step at
 * that moment.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

public class CreateAndWaitForRemoveTestStepDesktopPanel
        extends ModelItemHeaderDesktopPanel<CreateAndWaitForRemoveFileTestStep> {

    /**
     * Bundle keyed by this class, from which the captions, tooltips and button texts below are
     * resolved.
     */
    public static final MessageSupport messages = MessageSupport.getMessages(CreateAndWaitForRemoveTestStepDesktopPanel.class);

    private final static String folderCaption = messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.Folder.Caption");
    private final static String fileNameCaption = messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.FileName.Caption");
    private final static String fileEncodingCaption = messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.FileEncoding.Caption");
    private final static String fileContentCaption = messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.FileContent.Caption");
    /**
     * Assigned on each call to buildViewContainer and holds the laid-out rows that the method
     * returns as a panel.
     */
    private SimpleBindingForm form;

    public CreateAndWaitForRemoveTestStepDesktopPanel(CreateAndWaitForRemoveFileTestStep modelItem) {
        super(modelItem);
        buildDesktopPanelUI();
    }

    @Override
    protected Component buildViewContainer() {
        // Read once for the initial spinner model and combo selection; the spinner listener later
        // reads the precision from the step on every change instead.
        String precision = getModelItem().getTimePrecision();

        // Because the bean is null, the property names passed to the append calls do not carry
        // values, so each field is loaded and saved by hand.
        @SuppressWarnings("deprecation")
        PresentationModel<CreateAndWaitForRemoveFileTestStep> pmodel = new PresentationModel<CreateAndWaitForRemoveFileTestStep>((CreateAndWaitForRemoveFileTestStep) null);
        form = new SimpleBindingForm(pmodel);
        form.addComponent((JComponent) buildHelpButton());

        final SBTextField folderNameTextField = form.appendTextField("folderName", folderCaption, messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.Folder.Tooltip"));
        PropertyExpansionUI.addGetDataMenuItem(folderNameTextField, getModelItem());

        // The text is set before the listener is added, so loading the stored path does not call
        // setFolderPath again.
        folderNameTextField.setText(getModelItem().getFolderPath());
        folderNameTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                getModelItem().setFolderPath(folderNameTextField.getText());
            }
        });

        // If the directory dialog is cancelled it returns null and nothing changes; otherwise the
        // absolute path goes into both the field and the step.
        form.addButtonWithoutLabelToTheRight(messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Buttons.Folder"), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                File file = UISupport.getFileDialogs().openDirectory(this, null, SwingFileDialogs.getDefaultDirectory());
                if (file != null) {
                    folderNameTextField.setText(file.getAbsolutePath());
                    getModelItem().setFolderPath(file.getAbsolutePath());
                }
            }
        });

        final SBTextField fileName = form.appendTextField("fileName", fileNameCaption, messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.FileName.Tooltip"));
        PropertyExpansionUI.addGetDataMenuItem(fileName, getModelItem());

        fileName.setText(getModelItem().getFileName());
        fileName.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                getModelItem().setFileName(fileName.getText());
            }
        });

        // The selection is set before the action listener is attached, so the stored encoding is
        // not written back on load.
        JComboBox encodingsCombo = form.appendComboBox("encodingsCombo", fileEncodingCaption, getModelItem().getAvailableEncodings(), "");
        encodingsCombo.setSelectedItem(getModelItem().getFileEncoding());

        // Each selection change stores the selected item's string form as the encoding.
        encodingsCombo.addActionListener((e) -> getModelItem().setFileEncoding(encodingsCombo.getSelectedItem().toString()));

        final SBTextArea fileContent = form.appendTextArea("fileContent", fileContentCaption, messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Fields.FileContent.Tooltip"));
        PropertyExpansionUI.addGetDataMenuItem(fileContent, getModelItem());

        fileContent.setText(getModelItem().getFileContent());
        fileContent.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                getModelItem().setFileContent(fileContent.getText());
            }
        });

        // The checkbox is created unchecked and then set from the step before its listener exists,
        // so loading does not trigger setOverwrite.
        final JCheckBox overwriteCheckBox = form.appendCheckBox(messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Checkboxes.Overwrite"), "", false);
        overwriteCheckBox.setSelected(getModelItem().getOverwrite());
        overwriteCheckBox.addActionListener((e) -> {
            getModelItem().setOverwrite(overwriteCheckBox.isSelected());
        });

        // Built with the model for the precision read at start; the same model is rebuilt once the
        // combo exists.
        JSpinner timeAmount = TextFieldFactory.createSpinner(createSpinnerModel(precision));
        timeAmount.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ev) {
                JSpinner spinner = (JSpinner) ev.getSource();
                // Example: under the first precision name a spinner value of 5 stores timeout
                // 5000; under the second a value of 300 stores 300. A precision matching neither
                // name leaves the timeout unchanged.
                if (getModelItem().getTimePrecision().equals(getModelItem().getTimePrecisionNames()[0])) {
                    Integer val = Integer.valueOf(spinner.getValue().toString());
                    val = val * 1000;
                    getModelItem().setTimeout(val);
                }
                if (getModelItem().getTimePrecision().equals(getModelItem().getTimePrecisionNames()[1])) {
                    Integer val = Integer.valueOf(spinner.getValue().toString());
                    getModelItem().setTimeout(val);
                }
            }
        });

        final JCheckBox waitForRemoveCheckBox = form.appendCheckBox(messages.get("CreateAndWaitForRemoveTestStepDesktopPanel.Checkboxes.Wait"), "", true);
        waitForRemoveCheckBox.setSelected(getModelItem().getWaitForDeleting());
        // The spinner is editable only while waiting is enabled, both at load and after every
        // toggle.
        timeAmount.setEnabled(waitForRemoveCheckBox.isSelected());
        waitForRemoveCheckBox.addActionListener((e) -> {
            getModelItem().setWaitForDeleting(waitForRemoveCheckBox.isSelected());
            timeAmount.setEnabled(waitForRemoveCheckBox.isSelected());
        });

        JComboBox timeUnit = SBComboBoxFactory.small()
                .items(getModelItem().getTimePrecisionNames())
                .accessibleName("CreateAndWaitForRemoveTestStepDesktopPanel.TimePrecision")
                .selectedItem(precision)
                .actionListener((e) -> {
                    // The new precision is stored on the step first, so the spinner listener
                    // converts later values with it, and the new model starts from the current
                    // timeout; timeout 4500 switched to the first precision shows 4.
                    String selectedPrecision = (String) ((JComboBox) e.getSource()).getSelectedItem();
                    getModelItem().setTimePrecision(selectedPrecision);
                    timeAmount.setModel(createSpinnerModel(selectedPrecision));
                })
                .build();

        timeAmount.setModel(createSpinnerModel(precision));

        // One form row holding the spinner, a 5-pixel gap and the unit combo side by side, both
        // left-aligned.
        JPanel panel = new SBPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.removeAll();
        panel.add(timeAmount);
        timeAmount.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(timeUnit);
        timeUnit.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.revalidate();
        form.append("Wait for deleting", panel);

        JPanel result = form.getPanel();
        // The returned panel is the form's own panel with the view-container border applied.
        result.setBorder(createViewContainerBorder());

        return result;
    }

    protected Component buildToolbar() {
        // Returning null leaves the header without a toolbar; the help button is placed as the
        // form's first component instead.
        return null;
    }

    protected Component buildHelpButton() {
        JXToolBar toolbar = UISupport.createToolbar();
        // The glue takes up the free space, so the fixed help button sits at the right end of the
        // toolbar.
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/create-file.html")));
        return toolbar;
    }

    // The first precision counts whole units of 1000 timeout ticks, the other counts ticks directly
    SpinnerNumberModel createSpinnerModel(String precision) {
        // Example with timeout 7500 and maximum 60000: the first precision gives value 7 (integer
        // division drops the 500) in 0 to 60 with step 1; any other precision gives 7500 in 0 to
        // 60000 with step 100.
        if (precision.equals(getModelItem().getTimePrecisionNames()[0])) {
            return new SpinnerNumberModel(getModelItem().getTimeout() / 1000, 0, getModelItem().getMaxWaitingTimePeriod() / 1000, 1);
        } else {
            return new SpinnerNumberModel(getModelItem().getTimeout(), 0, getModelItem().getMaxWaitingTimePeriod(), 100);
        }

    }

}
