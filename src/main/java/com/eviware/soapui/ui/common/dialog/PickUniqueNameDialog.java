/*
 * Modal dialog that asks for a name and accepts it only when it is non-blank and not already in a
 * given list, compared without regard to case. Each edit of the text field reruns onNameChanged,
 * which shows or hides the error label and enables or disables the save button. Saving stores the
 * field text in selectedName and approves the dialog; cancelling only closes it, so callers should
 * check isApproved before trusting getSelectedName. setMessage, setErrorMessage and
 * setUseSaveAsNewButton take effect only if called before buildContent runs.
 */
package com.eviware.soapui.ui.common.dialog;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PickUniqueNameDialog extends ReadyApiBaseDialog {
    private static final String DEFAULT_MESSAGE = "Enter an unique name:";
    private static final String DEFAULT_ERROR_MESSAGE = "This in not an unique name";

    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(340, 180);
    private static final Dimension TEXT_FIELD_SIZE = new Dimension(300, 26);
    private static final Insets INSETS = new Insets(2, 5, 2, 5);

    private JLabel errorLabel;
    private JTextField inputField;
    private JButton saveButton;

    /**
     * Stored lower-cased so the duplicate check ignores case; the one- and two-argument
     * constructors pass an empty list, leaving blank input as the only rejected case.
     */
    private List<String> existingNames;
    /**
     * Holds the initial value until Save is pressed; after a cancel it still returns that initial
     * value.
     */
    private String selectedName;

    private String errorMessage = DEFAULT_ERROR_MESSAGE;
    private String message = DEFAULT_MESSAGE;
    private boolean useSaveAsNewButton;

    public PickUniqueNameDialog(String title) {
        this(title, List.of(), "");
    }

    public PickUniqueNameDialog(String title, String value) {
        this(title, List.of(), value);
    }

    public PickUniqueNameDialog(String title, List<String> existingNames, String value) {
        super(title, DEFAULT_DIALOG_SIZE);
        this.existingNames = existingNames.stream()
                .map(String::toLowerCase)
                .toList();
        this.selectedName = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setUseSaveAsNewButton(boolean useSaveAsNewButton) {
        this.useSaveAsNewButton = useSaveAsNewButton;
    }

    /**
     * Dereferences inputField, errorLabel and saveButton, so it must not run until buildContent
     * has created all three.
     */
    private void onNameChanged() {
        String currentName = inputField.getText();
        // Blank input disables saving but shows no error, so an empty starting field does not open
        // with a red message.
        if(currentName.isBlank()) {
            errorLabel.setVisible(false);
            saveButton.setEnabled(false);
        } else if(existingNames.contains(currentName.toLowerCase())) {
            errorLabel.setVisible(true);
            saveButton.setEnabled(false);
        } else {
            errorLabel.setVisible(false);
            saveButton.setEnabled(true);
        }
    }

    @Override
    public JComponent buildContent() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = INSETS;


        JPanel formPanel = new SBPanel(new GridBagLayout());
        JLabel messageLabel = new JLabel(message);
        errorLabel = new JLabel(errorMessage);
        errorLabel.setForeground(Color.RED);
        errorLabel.setVisible(false);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        formPanel.add(messageLabel, constraints);
        constraints.gridy = 1;
        formPanel.add(buildInputField(), constraints);
        constraints.gridy = 2;
        formPanel.add(errorLabel, constraints);
        // The base class builds bottomPanel and buttonsPanel before calling buildContent, so both
        // exist at this point and the buttons can be added here.
        setBottomPanelVisible(true);

        buttonsPanel.add(buildSaveButton(useSaveAsNewButton));
        buttonsPanel.add(buildCancelButton());

        // Applies the rules once to the initial value, since the document listener only fires on
        // later edits.
        onNameChanged();

        return formPanel;
    }

    private Component buildSaveButton(boolean saveAsNew) {
        saveButton = SBButtonBuilder.createPrimaryButton()
                .setAction( new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Reads the field at click time; the button is enabled only when
                        // onNameChanged last found the text valid.
                        selectedName = inputField.getText();
                        dialogApproved();
                    }
                })
                .setText(saveAsNew ? "Save as new" : "Save")
                .build();
        return saveButton;
    }

    private JButton buildCancelButton() {
        return SBButtonBuilder.createSecondaryButton().setAction( new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        dialogCancelled();
                    }
                })
                .setText("Cancel")
                .build();
    }

    private JTextField buildInputField() {
        // Prefills the field with the value passed to the constructor.
        inputField = new JTextField(selectedName);
        inputField.setMaximumSize(TEXT_FIELD_SIZE);
        inputField.setPreferredSize(TEXT_FIELD_SIZE);
        inputField.setMinimumSize(TEXT_FIELD_SIZE);
        // Every insert or removal in the text revalidates, so the save button tracks the text on
        // each keystroke.
        inputField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                onNameChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onNameChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                onNameChanged();
            }
        });

        return inputField;
    }

}
