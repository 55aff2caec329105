/*
 * Builds a Swing text label whose font, height, icon gap and foreground come from the size
 * configuration, with an optional color override and font weight. Every convenience constructor
 * funnels into the full constructor, which sets tooltip, accessible name, focusability, icon and
 * enabled state before it calls the styling step. Styling runs last because it reads the enabled
 * flag to pick between the normal and the disabled foreground.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.apache.commons.lang3.ObjectUtils;

public class SBLabel extends JLabel {

    public SBLabel(
        String text,
        @Nonnull final LabelStyle labelStyle,
        @Nonnull LabelSize labelSize,
        @Nonnull final LabelFontWeight fontWeight,
        @Nonnull final LabelForegroundColor labelForegroundColor,
        String tooltipText,
        String accessibleName,
        boolean focusable,
        Icon icon,
        boolean isEnabled) {
        super(text);
        this.getAccessibleContext().setAccessibleName(accessibleName);
        this.setToolTipText(tooltipText);
        this.setFocusable(focusable);

        // A null size falls back to MEDIUM, so the styling step always has a size config to read.
        if (ObjectUtils.isEmpty(labelSize)) {
            labelSize = LabelSize.MEDIUM;
        }
        if (icon != null) {
            this.setIcon(icon);
        }
        // The enabled state must be set before styling; otherwise a label built disabled would get
        // the normal text color.
        setEnabled(isEnabled);

        initializeStyling(labelStyle, labelSize, fontWeight, labelForegroundColor);
    }

    public SBLabel() {
        this("", LabelSize.MEDIUM);
    }

    public SBLabel(LabelSize size) {
        this("", size);
    }

    public SBLabel(String text) {
        this(text, LabelSize.MEDIUM);
    }

    public SBLabel(String text, LabelSize size) {
        this(
            text,
            LabelStyle.SIMPLE,
            size,
            LabelFontWeight.PLAIN,
            LabelForegroundColor.DEFAULT,
            null,
            null,
            false,
            null,
            true);
    }

    private void initializeStyling(
        LabelStyle labelStyle,
        LabelSize labelSize,
        LabelFontWeight fontWeight,
        LabelForegroundColor labelForegroundColor) {
        final @Nonnull LabelSize.SizeConfig sizeStyleConfig = labelSize.getSizeStyleConfig();
        setFont(sizeStyleConfig.font());
        // An explicit color wins over the size default, and the enabled check below then replaces
        // either one with the disabled color.
        Color textColor = labelForegroundColor != null ? labelForegroundColor.getColor() : sizeStyleConfig.defaultForeground();
        setForeground(this.isEnabled() ? textColor : sizeStyleConfig.disabledForeground());

        setIconTextGap(sizeStyleConfig.iconTextGap());
        setSize(this.getWidth(), sizeStyleConfig.height());
        // A null weight leaves the size font untouched; otherwise the font's attributes are
        // copied, WEIGHT is replaced and a new font is derived, so family and point size stay the
        // same.
        if (fontWeight != null) {
            Map<TextAttribute, Object> attributes = new HashMap<>(this.getFont().getAttributes());
            attributes.put(TextAttribute.WEIGHT, fontWeight.getFontStyle());
            this.setFont(this.getFont().deriveFont(attributes));
        }
    }
}
