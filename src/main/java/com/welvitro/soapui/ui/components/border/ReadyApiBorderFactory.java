/*
 * Builds a RoundedCornerBorder from colour, arc and thickness, then copies the Insets fields onto
 * it in top, left, bottom, right order.
 */
package com.welvitro.soapui.ui.components.border;

import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Makes the borders of the program's panels.
 */
public class ReadyApiBorderFactory {

    public static Border createRoundedBorder(Insets insets, Color color, int thickness, int arc) {
        RoundedCornerBorder border = new RoundedCornerBorder(color, arc, thickness);
        border.setBorderInsets(insets.top, insets.left, insets.bottom, insets.right);
        return border;
    }
}
