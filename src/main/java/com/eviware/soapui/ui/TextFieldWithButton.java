/*
 * Panel pairing a non-editable text field, stretched across the centre, with a secondary button on
 * the right that runs the given action; the displayed text is read and replaced through getText
 * and setText.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class TextFieldWithButton extends SBPanel {
    /**
     * Only seeds the text field in init and is not updated by setText, so getText reads the field
     * itself.
     */
    private String text;
    private Action action;
    private JTextField textField;
    private JButton button;

    public TextFieldWithButton(String text, Action action) {
        super(new BorderLayout());

        this.text = text;
        this.action = action;

        // init reads text and action, so both are assigned before it runs.
        init();
    }

    private void init() {
        textField = new JTextField(text);
        // Disabled, so the user cannot edit or focus it; only setText changes its content.
        textField.setEnabled(false);
        textField.setBorder(BorderFactory.createEmptyBorder());

        button = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        button.setBorderPainted(false);

        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public void setButtonBorder(Border border) {
        button.setBorder(border);
    }

    /**
     * Colours the field and the button, not the panel behind them.
     */
    public void setPanelBackground(Color color) {
        textField.setBackground(color);
        button.setBackground(color);
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public String getText() {
        return textField.getText();
    }
}
