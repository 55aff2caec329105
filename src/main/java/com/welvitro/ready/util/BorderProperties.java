package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

/**
 * Shared values of panel borders.
 */
public class BorderProperties {
    public static final Color DEFAULT_BORDER_COLOR = GlobalColors.GAINSBORO;
}
