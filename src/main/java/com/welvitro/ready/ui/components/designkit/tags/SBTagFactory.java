/*
 * Builds preconfigured SBTagBuilder instances for plain, "PRO" licence and custom-coloured tags.
 * Each factory method starts a fresh builder, sets its text and any colours, and returns it
 * unbuilt so callers can chain further settings before calling build. The coloured variant
 * overrides build to give the finished tag a rounded one-pixel outline plus padding.
 */
package com.welvitro.ready.ui.components.designkit.tags;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class SBTagFactory {

    /**
     * Read once from UIManager when the class loads, so a look and feel installed afterwards is
     * not picked up; UIManager returns null for an undefined key.
     */
    private static final Color PRO_LICENSE_BACKGROUND_COLOR = UIManager.getColor("Tag.proLicense.background");
    private static final Color PRO_LICENSE_FOREGROUND_COLOR = UIManager.getColor("Tag.proLicense.foreground");
    private static final String PRO_TEXT = "PRO";
    
    public static SBTagBuilder createDefaultTag(final String text) {
        return new SBTagBuilder()
                .text(text);
    }

    public static SBTagBuilder createProLicenseTag() {
        return new SBTagBuilder()
                .text(PRO_TEXT)
                .backgroundColor(PRO_LICENSE_BACKGROUND_COLOR)
                .foregroundColor(PRO_LICENSE_FOREGROUND_COLOR);
    }
    

    /**
     * A tag in the given colours with a rounded outline; a null colour falls back to the Tag
     * default (no outline for a null border colour).
     */
    public static SBTagBuilder createColoredTag(final String text, final Color backgroundColor, final Color foregroundColor,
                                                final Color borderColor) {
        // An anonymous subclass lets the outline be set after super.build() has produced the tag,
        // so it is the tag's final border.
        SBTagBuilder builder = new SBTagBuilder() {
            @Override
            public SBTag build() {
                SBTag tag = super.build();
                if (borderColor != null) {
                    // The outline takes 1px per side and the empty border adds 1px vertically and
                    // 5px horizontally, so text sits 2px from the top and bottom and 6px from the
                    // sides.
                    tag.setBorder(BorderFactory.createCompoundBorder(new RoundedOutlineBorder(borderColor),
                            BorderFactory.createEmptyBorder(1, 5, 1, 5)));
                }
                return tag;
            }
        };
        return builder.text(text)
                .backgroundColor(backgroundColor)
                .foregroundColor(foregroundColor);
    }

    /**
     * A one-pixel outline with the corners of a tag's background.
     */
    private static final class RoundedOutlineBorder extends AbstractBorder {
        private static final int ARC = 8;
        private final Color color;

        private RoundedOutlineBorder(Color color) {
            this.color = color;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Painting on a copy keeps the antialiasing hint and colour from leaking into later
            // painting; the finally block always releases it.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                // Subtracting 1 keeps the right and bottom strokes inside the area: for a 40x20
                // tag the outline spans 0..39 by 0..19.
                g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // One pixel per side reserves room for the single-pixel stroke.
            return new Insets(1, 1, 1, 1);
        }
    }
}
