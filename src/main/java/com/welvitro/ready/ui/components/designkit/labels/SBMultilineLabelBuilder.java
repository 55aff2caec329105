/*
 * Collects multi-line label settings and creates an SBMultilineLabel in build(). Size and style
 * start as MEDIUM and SIMPLE, and their setters ignore null, so the constructor always receives
 * non-null values; font weight may stay null.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import org.apache.commons.lang3.StringUtils;

public class SBMultilineLabelBuilder {
    private String text;
    private boolean enabled = true;
    private LabelSize labelSize = LabelSize.MEDIUM;
    private LabelStyle labelStyle = LabelStyle.SIMPLE;
    private LabelFontWeight fontWeight;
    private String tooltipText;
    private String accessibleName;

    public SBMultilineLabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SBMultilineLabelBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Passing null keeps the current size instead of clearing it.
     */
    public SBMultilineLabelBuilder labelSize(LabelSize labelSize) {
        if (labelSize != null) {
            this.labelSize = labelSize;
        }
        return this;
    }

    public SBMultilineLabelBuilder labelStyle(LabelStyle labelStyle) {
        if (labelStyle != null) {
            this.labelStyle = labelStyle;
        }
        return this;
    }

    public SBMultilineLabelBuilder fontWeight(LabelFontWeight fontWeight) {
        this.fontWeight = fontWeight;
        return this;
    }

    public SBMultilineLabelBuilder tooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
        return this;
    }

    public SBMultilineLabelBuilder accessibleName(String accessibleName) {
        this.accessibleName = accessibleName;
        return this;
    }

    public SBMultilineLabel build() {
        // firstNonBlank returns the first argument that is not null, empty or whitespace.
        var base = StringUtils.firstNonBlank(text, "");
        // A non-blank tooltip or accessible name is kept; otherwise the text is reused. For
        // example, text "Saved" with no tooltip gives tooltip "Saved".
        return new SBMultilineLabel(
            base,
            labelStyle,
            labelSize,
            fontWeight,
            StringUtils.firstNonBlank(tooltipText, base),
            StringUtils.firstNonBlank(accessibleName, base),
            enabled);
    }
}
