/*
 * Turns a read-only, word-wrapping JTextArea into a multi-line label that is transparent,
 * borderless and has a caret that never shows. The package-private constructor is reached through
 * the builder in this package, which always passes a non-null style and size. Styling takes font
 * and foreground from the size config only and can override the font weight.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class SBMultilineLabel extends JTextArea {
    SBMultilineLabel(
        String text,
        @Nonnull final LabelStyle labelStyle,
        @Nonnull final LabelSize labelSize,
        final LabelFontWeight fontWeight,
        String tooltipText,
        String accessibleName,
        boolean isEnabled) {
        super(text);
        this.setLineWrap(true);
        this.setWrapStyleWord(true);
        this.setEditable(false);
        setInvisibleCaret();
        this.setOpaque(false);
        this.setBorder(null);
        this.setToolTipText(tooltipText);
        this.getAccessibleContext().setAccessibleName(accessibleName);
        // Set before styling, which reads isEnabled to choose the disabled foreground.
        setEnabled(isEnabled);
        initializeStyling(labelStyle, labelSize, fontWeight);
    }

    private void initializeStyling(LabelStyle labelStyle, LabelSize labelSize, LabelFontWeight fontWeight) {
        final @Nonnull LabelSize.SizeConfig sizeStyleConfig = labelSize.getSizeStyleConfig();
        setFont(sizeStyleConfig.font());
        setForeground(this.isEnabled() ? sizeStyleConfig.defaultForeground() : sizeStyleConfig.disabledForeground());
        // Copies the font attributes and replaces only WEIGHT, keeping family and size from the
        // size config.
        if (fontWeight != null) {
            Map<TextAttribute, Object> attributes = new HashMap<>(this.getFont().getAttributes());
            attributes.put(TextAttribute.WEIGHT, fontWeight.getFontStyle());
            this.setFont(this.getFont().deriveFont(attributes));
        }
    }

    // Caret that never paints, so the text area looks like a plain label
    private void setInvisibleCaret() {
        this.setCaret(new DefaultCaret() {
            // The empty focus handlers keep the caret from being shown or made to blink when the
            // area gains focus.
            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void paint(Graphics g) {
            }

            // Records the caret bounds in the inherited Rectangle fields without requesting a
            // repaint, so caret moves cause no redraw; a null rectangle keeps the previous bounds.
            @Override
            protected synchronized void damage(Rectangle r) {
                if (r != null) {
                    x = r.x;
                    y = r.y;
                    width = r.width;
                    height = r.height;
                }
            }
        });
    }
}
