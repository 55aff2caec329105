/*
 * Static starting points for password fields that fix the NORMAL size and optionally turn on the
 * show-password toggle.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

public class SBPasswordFieldFactory {
    public static SBPasswordFieldBuilder createPasswordField() {
        return new SBPasswordFieldBuilder().textFieldSize(TextFieldSize.NORMAL);
    }

    public static SBPasswordFieldBuilder createPasswordFieldWithAllowShowPassword() {
        return new SBPasswordFieldBuilder().textFieldSize(TextFieldSize.NORMAL).allowShowPassword(true);
    }

}
