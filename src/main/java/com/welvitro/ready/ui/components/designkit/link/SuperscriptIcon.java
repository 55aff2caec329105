package com.welvitro.ready.ui.components.designkit.link;

import com.formdev.flatlaf.extras.FlatSVGIcon;

import java.awt.Component;
import java.awt.Graphics;

/**
 * An SVG icon drawn raised by a number of pixels, like a superscript beside text; a negative
 * offset lowers it.
 */
public class SuperscriptIcon extends FlatSVGIcon {
    private final int yOffset;

    public SuperscriptIcon(FlatSVGIcon icon, int yOffset) {
        super(icon);
        this.yOffset = yOffset;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        super.paintIcon(c, g, x, y - yOffset);
    }
}
