/*
 * Static shortcuts for the design-kit text fields, password fields and spinners. Each one is a
 * constructor call or a delegation, sometimes followed by one chained setter such as withColumns,
 * withText or withHint. The factory keeps no state of its own.
 */
package com.welvitro.soapui.ui.components.textfield;

import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.FileTextField;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Creates the styled text fields, password fields and spinners of the design kit.
 */
public class TextFieldFactory {

    public static TextField createTextField() {
        return new TextField();
    }

    public static TextField createTextField(int columns) {
        return new TextField().withColumns(columns);
    }

    public static TextField createTextFieldWithSize(TextFieldSize size) {
        return new TextField(size);
    }

    public static TextField createTextFieldWithText(String text) {
        return new TextField().withText(text);
    }

    /**
     * Delegates to HintTextField and hands back its result as the SBTextField type.
     */
    public static SBTextField createHintTextField(String hintText) {
        return HintTextField.createHintTextField(hintText);
    }

    public static FileTextField createFileTextField() {
        return new FileTextField();
    }

    public static PasswordField createPasswordTextField() {
        return new PasswordField();
    }

    /**
     * Gives the same result as createPasswordTextField, since both build a default PasswordField.
     */
    public static PasswordField createPasswordField() {
        return new PasswordField();
    }

    public static PasswordField createPasswordField(int columns) {
        return new PasswordField().withColumns(columns);
    }

    /**
     * Java picks this overload by argument type: a String is taken as a hint, while an int is
     * taken as a column count.
     */
    public static PasswordField createPasswordField(String hint) {
        return new PasswordField().withHint(hint);
    }

    public static PasswordField createPasswordFieldWithSize(TextFieldSize size) {
        return new PasswordField(size);
    }

    public static JSpinner createSpinner(SpinnerModel model) {
        return new JSpinner(model);
    }

    /**
     * SpinnerNumberModel throws IllegalArgumentException unless minimum <= value <= maximum. For
     * example, (5, 0, 10, 1) starts at 5 and moves in steps of 1 between 0 and 10.
     */
    public static JSpinner createNumberSpinner(int value, int minimum, int maximum, int step) {
        return createSpinner(new SpinnerNumberModel(value, minimum, maximum, step));
    }
}
