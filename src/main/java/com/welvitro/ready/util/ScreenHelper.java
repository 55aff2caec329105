package com.welvitro.ready.util;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Dimension;

/**
 * Scales sizes by the user interface scale factor.
 */
public class ScreenHelper {

    public static int getScaledValue(int value) {
        return UIScale.scale(value);
    }

    public static Dimension getScaledDimension(int width, int height) {
        return new Dimension(getScaledValue(width), getScaledValue(height));
    }
}
