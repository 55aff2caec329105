/*
 * Collects the settings for an SBTextField and passes them to its full constructor in build().
 * Each setter stores one value and returns this so calls can be chained. Unset values stay null.
 * Each build() makes a new field from the current values, so the builder can be reused.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class SBTextFieldBuilder {
    private TextFieldSize textFieldSize;
    private Supplier<String> hintTextSource;
    private SBLink link;
    private SBLabel hintLabel;
    private Predicate<String> validator;
    private String placeholder;
    private String text;

    public SBTextFieldBuilder textFieldSize(TextFieldSize textFieldSize) {
        this.textFieldSize = textFieldSize;
        return this;
    }

    public SBTextFieldBuilder hintTextSource(Supplier<String> hintTextSource) {
        this.hintTextSource = hintTextSource;
        return this;
    }

    public SBTextFieldBuilder link(SBLink link) {
        this.link = link;
        return this;
    }

    public SBTextFieldBuilder hintLabel(SBLabel hintLabel) {
        this.hintLabel = hintLabel;
        return this;
    }

    public SBTextFieldBuilder validator(Predicate<String> validator) {
        this.validator = validator;
        return this;
    }

    public SBTextFieldBuilder placeholder(String text) {
        this.placeholder = text;
        return this;
    }

    public SBTextFieldBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SBTextField build() {
        // Text that is null or blank is dropped by the SBTextField constructor, so the field
        // starts empty.
        return new SBTextField(textFieldSize, hintTextSource, hintLabel, link, validator, placeholder, this.text);
    }
}
