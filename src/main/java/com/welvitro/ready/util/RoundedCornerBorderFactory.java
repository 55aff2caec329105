package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

/**
 * Builds the rounded borders of the design kit's panels.
 */
public class RoundedCornerBorderFactory {

    public static int getArcRadius() {
        return GlobalStyles.defaultBorderArc();
    }

    /**
     * A builder for a border in the default border colour and arc.
     */
    public static Builder createDefault() {
        return new Builder();
    }

    public static class Builder {
        private Color color = GlobalStyles.Borders.DEFAULT_COLOR;
        private Integer insets;

        public Builder setColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder setInsets(int insets) {
            this.insets = insets;
            return this;
        }

        public RoundedCornerBorder build() {
            RoundedCornerBorder border = new RoundedCornerBorder(color, getArcRadius());
            if (insets != null) {
                border.setBorderInsets(insets);
            }
            return border;
        }
    }
}
