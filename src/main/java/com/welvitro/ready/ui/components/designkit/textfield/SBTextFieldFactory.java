/*
 * Static starting points for text-field builders. The no-argument and text-only versions fix the
 * size at NORMAL, while the other takes the size from the caller.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

public class SBTextFieldFactory {

    public static SBTextFieldBuilder createTextField() {
        return new SBTextFieldBuilder()
                .textFieldSize(TextFieldSize.NORMAL);

    }
    /**
     * The size is passed through as given, including null.
     */
    public static SBTextFieldBuilder createTextField(TextFieldSize size) {
        return new SBTextFieldBuilder()
                .textFieldSize(size);
    }

    public static SBTextFieldBuilder createTextFieldWithText(String text) {
        return new SBTextFieldBuilder()
                .text(text)
                .textFieldSize(TextFieldSize.NORMAL);
    }
}
