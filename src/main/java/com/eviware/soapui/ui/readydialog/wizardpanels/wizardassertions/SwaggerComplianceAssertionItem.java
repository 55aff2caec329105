/*
 * Item for a compliance assertion against an API description. It shows a URL or path field
 * prefilled from the constructor, a browse button for choosing a local file, and a
 * strict-validation checkbox that starts selected. applyExtraInfo copies the field text and the
 * strict flag onto the created assertion. copyFrom takes both values from another instance of this
 * class.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.swagger.SwaggerComplianceAssertion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class SwaggerComplianceAssertionItem extends CommonAssertionItem {

    private static final String urlLabelText = "Swagger / OAS URL:";
    private static final String dialogTitle = "Select Swagger schema file";
    private static final String strictLabelText = "Enable strict validation (fails for undefined responses)";
    private static final String emptyPathError = "The path to a schema cannot be empty";
    private static final String browseButtonText = "Browse...";

    /**
     * Used only as the starting text of the URL field.
     */
    private final String initialUrl;
    private JTextField urlField;
    private JButton browseButton;
    private JCheckBox strictCheckBox;

    public SwaggerComplianceAssertionItem(String title, String initialUrl) {
        super(title, "Swagger Compliance Assertion");
        this.initialUrl = initialUrl;
    }

    @Override
    protected void applyExtraInfo(TestAssertion assertion) {
        ((SwaggerComplianceAssertion) assertion).setSwaggerUrl(urlField.getText(), true);
        ((SwaggerComplianceAssertion) assertion).setStrictMode(strictCheckBox.isSelected(), true);
    }

    @Override
    public void copyFrom(CommonAssertionItem source) {
        super.copyFrom(source);
        urlField.setText(((SwaggerComplianceAssertionItem) source).getUrl());
        strictCheckBox.setSelected(((SwaggerComplianceAssertionItem) source).isStrictMode());
    }

    @Override
    protected void fillContent(JPanel panel) {
        // The field column grows, the button column is fixed at 88 pixels, and three rows hold the
        // label, the field and the checkbox.
        panel.setLayout(new MigLayout("left", "20[grow, fill]8[88!]16", "0[]4[]4[]0"));
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(urlLabelText).build(), "wrap");

        urlField = SBTextFieldFactory.createTextField().text(initialUrl).build();
        panel.add(urlField);

        browseButton = SBButtonBuilder
                .createSecondaryButton()
                .setSize(ButtonSize.MEDIUM)
                .setText(browseButtonText).build();
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current field text seeds the dialog's starting location; blank text becomes
                // an empty string.
                String lastSelectedPath = StringUtils.isBlank(urlField.getText()) ? "" : urlField.getText();
                File file = UISupport.getFileDialogs().openFile(this, dialogTitle, null, "", lastSelectedPath);
                // A cancelled or non-existent selection leaves the field unchanged.
                if (file == null || !file.exists()) {
                    return;
                }
                urlField.setText(file.getAbsolutePath());
            }
        });
        panel.add(browseButton, "wrap");

        strictCheckBox = ButtonFactory.createCheckBox(strictLabelText);
        strictCheckBox.setSelected(true);
        panel.add(strictCheckBox);
    }

    private String getUrl() {
        return urlField.getText();
    }

    private boolean isStrictMode() {
        return strictCheckBox.isSelected();
    }


    @Override
    public boolean verifyParams() {
        // The result is true whether or not the field is blank; blank text only shows the message.
        if (StringUtils.isBlank(urlField.getText())) {
            UISupport.showErrorMessage(emptyPathError);
        }
        return true;
    }
}
