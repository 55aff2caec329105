/*
 * A Swing border that draws a one-pixel rectangle at the component's edge and reserves the padding
 * plus that pixel on every side as insets. A null colour draws nothing but keeps the same insets.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line in the field's state colour, drawn outside a padding of the given horizontal
 * and vertical size.
 */
public class LineAbovePaddingBorder extends AbstractBorder {
    private final Color borderColor;
    private final int horizontalPadding;
    private final int verticalPadding;

    public LineAbovePaddingBorder(Color borderColor, int horizontalPadding, int verticalPadding) {
        this.borderColor = borderColor;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (borderColor != null) {
            g.setColor(borderColor);
            // Width and height are reduced by one because drawRect covers one pixel more than its
            // given size.
            g.drawRect(x, y, width - 1, height - 1);
        }
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // For example, a horizontal padding of 8 and a vertical padding of 4 give insets of 5 at
        // the top and bottom and 9 at the left and right.
        insets.set(verticalPadding + 1, horizontalPadding + 1, verticalPadding + 1, horizontalPadding + 1);
        return insets;
    }
}
