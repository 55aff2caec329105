/*
 * Assertion item for valid HTTP status codes: a three-row text area, prefilled with "200", holds a
 * comma-separated list. verifyParams requires every entry to parse as a non-negative integer, and
 * applyExtraInfo passes the raw text to the created assertion. Pressing Escape moves keyboard
 * focus out of the text area.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.security.assertion.ValidHttpStatusCodesAssertion;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class HTTPValidStatusCodesItem extends CommonAssertionItem {
    private static final String codesLabelText = "Specify HTTP codes (comma-separated):";
    private static final String codesErrorMessage = "HTTP codes must be comma-separated numbers";
    private static final String loseFocusKey = "loseFocus";
    private static final String defaultCodes = "200";
    private SBTextArea codesArea;

    public HTTPValidStatusCodesItem(String title) {
        super(title, "Valid HTTP Status Codes");
    }

    @Override
    protected void fillContent(JPanel panel) {
        // This layout replaces the base content layout, indenting by 20 pixels and removing
        // vertical padding.
        panel.setLayout(new MigLayout("wrap 1, left", "20[grow, fill]16", "0[]8[]0"));
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(codesLabelText).build());

        codesArea = SBTextAreaFactory.createTextAreaWithText(defaultCodes).build();
        codesArea.setRows(3);
        codesArea.getAccessibleContext().setAccessibleName(codesLabelText);

        InputMap inputMap = codesArea.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = codesArea.getActionMap();

        // Escape is bound only while the area has focus and moves focus to its parent, so the user
        // can leave the area by keyboard.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), loseFocusKey);
        actionMap.put(loseFocusKey, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                codesArea.getParent().requestFocusInWindow();
            }
        });

        panel.add(codesArea);
    }

    @Override
    public boolean verifyParams() {
        // Some examples: "200, 404" splits into "200" and " 404", both trim and parse, so the
        // result is true. "200," keeps only "200" because split drops trailing empty strings, so
        // it is also accepted. "200,,404" produces an empty entry that fails parsing, and "-1"
        // parses but is rejected.
        if (!StringUtils.isBlank(codesArea.getText())) {
            String[] codes = codesArea.getText().split(",");
            boolean correctFormat = Arrays.asList(codes).stream().allMatch(value -> {
                try {
                    return Integer.parseInt(value.trim()) >= 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            });
            if (correctFormat) {
                return true;
            }
        }
        // Blank text and any bad entry both reach this point, where the message is shown and false
        // returned.
        UISupport.showErrorMessage(codesErrorMessage);
        return false;
    }

    /**
     * The text is passed unchanged, spaces included, and the cast relies on the assertion name
     * creating this assertion type.
     */
    @Override
    protected void applyExtraInfo(TestAssertion assertion) {
        ((ValidHttpStatusCodesAssertion) assertion).setCodes(codesArea.getText());
    }

    @Override
    public void copyFrom(CommonAssertionItem source) {
        super.copyFrom(source);
        codesArea.setText(((HTTPValidStatusCodesItem) source).getCodes());
    }

    private String getCodes() {
        return codesArea.getText();
    }
}
