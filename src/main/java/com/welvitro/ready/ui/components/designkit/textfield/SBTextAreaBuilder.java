/*
 * Collects the settings for an SBTextArea and passes them to its constructor in build(). Each
 * setter stores one value and returns this so calls can be chained. Unset values reach the
 * constructor as null, and no checks are made. Each build() creates a new area from the current
 * values, so the builder can be reused.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class SBTextAreaBuilder {
    private TextAreaSize textAreaSize;
    private Supplier<String> hintTextSource;
    private SBLink link;
    private SBLabel hintLabel;
    private Predicate<String> validator;
    private String placeholder;
    private String text;

    public SBTextAreaBuilder textAreaSize(TextAreaSize textAreaSize) {
        this.textAreaSize = textAreaSize;
        return this;
    }

    public SBTextAreaBuilder hintTextSource(Supplier<String> hintTextSource) {
        this.hintTextSource = hintTextSource;
        return this;
    }

    public SBTextAreaBuilder link(SBLink link) {
        this.link = link;
        return this;
    }

    public SBTextAreaBuilder hintLabel(SBLabel hintLabel) {
        this.hintLabel = hintLabel;
        return this;
    }

    public SBTextAreaBuilder validator(Predicate<String> validator) {
        this.validator = validator;
        return this;
    }

    public SBTextAreaBuilder placeholder(String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public SBTextAreaBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SBTextArea build() {
        // Text that is null or blank is dropped by the SBTextArea constructor, so the area starts
        // empty.
        return new SBTextArea(textAreaSize, hintTextSource, hintLabel, link, validator, placeholder, this.text);
    }
}
