/*
 * Measures the width and height a string would take up when drawn in a given font. It uses an
 * identity transform and antialiased font metrics. The two-argument form uses integer metrics
 * instead of fractional ones.
 */
package com.welvitro.soapui.ui.common;

import com.eviware.soapui.support.StringUtils;

import jakarta.validation.constraints.NotNull;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ControlTools {

    public static Dimension getTextDimension(String text, @NotNull Font font, boolean usesFractionalMetrics) {
        // Null or empty text returns 0x0 without asking the font to measure anything.
        if (StringUtils.isNullOrEmpty(text)) {
            return new Dimension(0, 0);
        }

        AffineTransform affinetransform = new AffineTransform();
        FontRenderContext fontRenderContext = new FontRenderContext(affinetransform, true, usesFractionalMetrics);
        Rectangle2D stringBounds = font.getStringBounds(text, fontRenderContext);
        // The casts truncate the fractional bounds, so a measured width of 57.8 becomes 57.
        return new Dimension((int) stringBounds.getWidth(), (int) stringBounds.getHeight());
    }

    public static Dimension getTextDimension(String text, @NotNull Font font) {
        return getTextDimension(text, font, false);
    }
}
