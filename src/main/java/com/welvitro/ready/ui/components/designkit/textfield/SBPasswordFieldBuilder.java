/*
 * Collects the settings for an SBPasswordField and passes them unchanged to its constructor in
 * build(). Each setter stores one value and returns this so calls can be chained. Nothing is
 * validated, and unset values reach the field as null, or false for allowShowPassword. Each
 * build() creates a new field from the current values, so one builder can produce several fields.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class SBPasswordFieldBuilder {
    private TextFieldSize textFieldSize;
    private Supplier<String> hintTextSource;
    private SBLink link;
    private SBLabel hintLabel;
    private Predicate<String> validator;
    private String placeholder;
    /**
     * Defaults to false, so the eye icon is not drawn and visibility cannot be toggled unless this
     * is turned on.
     */
    private boolean allowShowPassword;

    public SBPasswordFieldBuilder textFieldSize(TextFieldSize textFieldSize) {
        this.textFieldSize = textFieldSize;
        return this;
    }

    public SBPasswordFieldBuilder hintTextSource(Supplier<String> hintTextSource) {
        this.hintTextSource = hintTextSource;
        return this;
    }

    public SBPasswordFieldBuilder link(SBLink link) {
        this.link = link;
        return this;
    }

    public SBPasswordFieldBuilder hintLabel(SBLabel hintLabel) {
        this.hintLabel = hintLabel;
        return this;
    }

    public SBPasswordFieldBuilder validator(Predicate<String> validator) {
        this.validator = validator;
        return this;
    }

    public SBPasswordFieldBuilder placeholder(String text) {
        this.placeholder = text;
        return this;
    }

    public SBPasswordFieldBuilder allowShowPassword(boolean allowShowPassword) {
        this.allowShowPassword = allowShowPassword;
        return this;
    }

    public SBPasswordField build() {
        // The argument order must match the SBPasswordField constructor, which takes hintLabel
        // before link.
        return new SBPasswordField(textFieldSize, hintTextSource, hintLabel, link, validator, placeholder, allowShowPassword);
    }
}
