/*
 * Builds the body of a dialog that asks which artifacts to generate: a label beside two stacked
 * checkboxes, and OK and Cancel buttons. Both checkbox fields are created only in buildContent, so
 * callers must let it run before they read the two is…Selected getters. The load-test option
 * depends on the test-case option: it is enabled only while the test-case box is checked, and it
 * is cleared when that box is unchecked.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.Nullable;

public class GenerateServicesDialog extends ReadyApiBaseDialog {
    public static final String GENERATE_TEST_CASE_CHECKBOX_TEXT = "Generate Test Case";
    public static final String CREATE_LOAD_TEST_CHECKBOX_TEXT = "Create Load Test";
    public static final String GENERATE_LABEL_TEXT = "Generate options:";
    public static final String OK_BUTTON_TEXT = "OK";

    /**
     * Null until buildContent runs, so either getter throws a NullPointerException if it is called
     * earlier.
     */
    private JCheckBox generateTestSuite;
    private JCheckBox generateLoadTest;

    public GenerateServicesDialog(String title, @Nullable Dimension minimumSize, @Nullable String cancelButtonTitle,
                                  @Nullable String okButtonTitle) {
        super(title, minimumSize, cancelButtonTitle, okButtonTitle);
    }

    public boolean isGenerateTestSuiteSelected() {
        return generateTestSuite.isSelected();
    }

    public boolean isGenerateLoadTestSelected() {
        return generateLoadTest.isSelected();
    }

    public JComponent buildContent() {
        // The column constraints give a 20px left inset, the label column, a 10px gap, the options
        // column and a 20px right inset.
        JPanel mainPanel = new SBPanel(new MigLayout("", "20[]10[]20", "12[]12"));

        // The "top" constraint aligns the label with the first checkbox instead of centring it
        // against the two-row options panel.
        mainPanel.add(new JLabel(GENERATE_LABEL_TEXT), "top");

        JPanel optionsPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]10[]0"));

        generateTestSuite = ButtonFactory.createCheckBox(GENERATE_TEST_CASE_CHECKBOX_TEXT);
        // The dialog starts with the test-case box checked and the load-test box enabled, which
        // matches the state the listener below keeps.
        generateTestSuite.setSelected(true);
        optionsPanel.add(generateTestSuite);

        generateLoadTest = ButtonFactory.createCheckBox(CREATE_LOAD_TEST_CHECKBOX_TEXT);
        optionsPanel.add(generateLoadTest);

        mainPanel.add(optionsPanel);

        // Fires only on user clicks, not on setSelected calls. Unchecking the test case disables
        // and clears the load test, so isGenerateLoadTestSelected cannot report true while the
        // test case is off.
        generateTestSuite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                generateLoadTest.setEnabled(generateTestSuite.isSelected());
                if (!generateTestSuite.isSelected()) {
                    generateLoadTest.setSelected(false);
                }
            }
        });

        JButton okButton = SBButtonBuilder.createPrimaryButton().setSize(ButtonSize.EXTRA_SMALL)
                .setAction(new OKAction(OK_BUTTON_TEXT)).build();
        addButton(okButton);

        addCancelButton();

        // Gives OK the cancel button's width so both buttons match. This runs after
        // addCancelButton(), which is where the cancel button is added.
        okButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width, okButton.getPreferredSize().height));

        return mainPanel;
    }

    private class OKAction extends AbstractAction {
        public OKAction(String text) {
            super(text);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // OK approves the dialog at once, with no validation of the selected options.
            dialogApproved();
        }
    }
}
