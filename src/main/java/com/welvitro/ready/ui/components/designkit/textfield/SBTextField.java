/*
 * A text field that lets a shared decorator paint over it, size it, track its enabled state and
 * show a validation state. The convenience constructors chain down to the full constructor with a
 * SMALL size, an empty hint supplier and null for the remaining options.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.components.JUndoableTextField;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.Graphics;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

public class SBTextField extends JUndoableTextField {

    private final SBTextFieldsDecorator decorator;

    public SBTextField() {
        this("");
    }

    public SBTextField(String text) {
        this(
                TextFieldSize.SMALL,
                () -> "",
                null,
                null,
                null,
                null,
                text
        );
    }

    /**
     * Blank or null text leaves the field empty. The decorator is created last and receives this
     * field.
     */
    public SBTextField(TextFieldSize textFieldSize, Supplier<String> hintTextSource, SBLabel hintLabel, SBLink link, Predicate<String> validator, String placeholder, String text) {

        if(StringUtils.isNotBlank(text)) {
            setText(text);
        }

        this.decorator = new SBTextFieldsDecorator(
                textFieldSize,
                hintTextSource,
                hintLabel,
                link,
                validator,
                placeholder,
                this
        );
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        decorator.paint(g);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        decorator.setEnabled(b);
    }

    public void setWidth(int width) {
        decorator.setWidth(width);
    }

    public void updatePlaceHolderText(String newPlaceHolder) {
        // The look and feel reads this client property to draw the placeholder. The repaint makes
        // the new placeholder show at once.
        this.putClientProperty("JTextField.placeholderText", newPlaceHolder);
        this.repaint();
    }

    public void setValidationState(TextFieldState state) {
        // Lets callers set the displayed validation state directly, without going through the
        // validator.
        this.decorator.setState(state);
    }
}
