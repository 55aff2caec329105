/*
 * Item for a response-time limit assertion: a single text field, prefilled with "200", holds
 * milliseconds. verifyParams accepts a non-negative integer after trimming, and applyExtraInfo
 * passes the field text untrimmed to the created assertion.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.ResponseSLAAssertion;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class ResponseSLAAssertionItem extends CommonAssertionItem {
    private static final String slaLabelText = "Max response time (in milliseconds):";
    private static final String slaErrorMessage = "The response time value should not be empty and must be a positive integer";
    /**
     * This per-instance layout replaces the base content layout in fillContent.
     */
    private final MigLayout layout = new MigLayout("left", "20[]16", "0[]8[]0");
    private static final String defaultSla = "200";

    public static final String MAX_RESPONSE_TIME_MILLISECONDS = "Max response time milliseconds";
    private JTextField slaField;

    public ResponseSLAAssertionItem(String title) {
        super(title, "Response SLA");
    }

    @Override
    protected void fillContent(JPanel panel) {
        panel.setLayout(layout);
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(slaLabelText).build(), "wrap");
        slaField = SBTextFieldFactory.createTextField().text(defaultSla).build();
        // The public constant serves as the field's accessible name.
        slaField.getAccessibleContext().setAccessibleName(MAX_RESPONSE_TIME_MILLISECONDS);
        panel.add(slaField);
    }

    @Override
    public boolean verifyParams() {
        // For example, " 500 " trims to 500 and passes, and "0" passes. "-5" fails the sign check,
        // while "1.5" or a value beyond the int range throws and falls through to the message.
        if (!StringUtils.isBlank(slaField.getText())) {
            try {
                int num = Integer.parseInt(slaField.getText().trim());
                if (num >= 0) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        UISupport.showErrorMessage(slaErrorMessage);
        return false;
    }

    /**
     * The untrimmed text is passed, so surrounding spaces accepted by verifyParams reach the
     * assertion.
     */
    @Override
    protected void applyExtraInfo(TestAssertion assertion) {
        ((ResponseSLAAssertion) assertion).setSLA(slaField.getText());
    }

    @Override
    public void copyFrom(CommonAssertionItem source) {
        super.copyFrom(source);
        slaField.setText(((ResponseSLAAssertionItem) source).getSlaText());
    }

    private String getSlaText() {
        return slaField.getText();
    }
}
