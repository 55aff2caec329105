/*
 * Collects label settings through chained setters and turns them into an SBLabel in build(). Unset
 * fields stay null and are passed on as null; enabled starts true and focusable starts false.
 * build() only normalizes the strings, and each call creates a new label from the current field
 * values.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class SBLabelBuilder {
    private String text;
    private boolean enabled = true;
    /**
     * Left null unless set; SBLabel then uses MEDIUM.
     */
    private LabelSize labelSize;
    private LabelStyle labelStyle;
    /**
     * A null weight keeps the size's own font weight, and a null foregroundColor means the size's
     * default color is used.
     */
    private LabelFontWeight fontWeight;
    private LabelForegroundColor foregroundColor;
    private String tooltipText;
    private String accessibleName;
    private boolean focusable;
    private Icon icon;

    public SBLabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SBLabelBuilder enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SBLabelBuilder labelSize(LabelSize labelSize) {
        this.labelSize = labelSize;
        return this;
    }

    public SBLabelBuilder labelStyle(LabelStyle labelStyle) {
        this.labelStyle = labelStyle;
        return this;
    }

    public SBLabelBuilder fontWeight(LabelFontWeight fontWeight) {
        this.fontWeight = fontWeight;
        return this;
    }

    public SBLabelBuilder foregroundColor(LabelForegroundColor foregroundColor) {
        this.foregroundColor = foregroundColor;
        return this;
    }

    public SBLabelBuilder tooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
        return this;
    }

    public SBLabelBuilder accessibleName(String accessibleName) {
        this.accessibleName = accessibleName;
        return this;
    }

    public SBLabelBuilder focusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public SBLabelBuilder icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public SBLabel build() {
        // Tooltip and accessible name fall back to the label text when blank
        var safeText = StringUtils.defaultIfBlank(text, "");
        var safeTooltipText = StringUtils.defaultIfBlank(tooltipText, safeText);
        var safeAccessibleName = StringUtils.defaultIfBlank(accessibleName, safeText);

        return new SBLabel(
            safeText,
            labelStyle,
            labelSize,
            fontWeight,
            foregroundColor,
            safeTooltipText,
            safeAccessibleName,
            focusable,
            icon,
            enabled);
    }
}
