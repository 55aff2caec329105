/*
 * Final constants, unlike the reassignable fields of the style classes.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Fixed sizes, colours and date patterns shared by panels and inspectors.
 */
public class ReadyApiUiConstants {
    public static final Color BORDER_COLOR = GlobalColors.GAINSBORO;
    /**
     * Width by height in pixels, for example 24 by 24 for a square button; Dimension has public
     * mutable fields, so callers must copy these shared instances before changing them.
     */
    public static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(24, 24);
    public static final Dimension INSPECTOR_SECTION_PREFERRED_SIZE = new Dimension(300, 200);
    public static final Dimension INSPECTOR_EDITOR_PREFERRED_SIZE = new Dimension(600, 400);
    public static final String DATE_MEDIUM_LOCAL_PATTERN = "MMM d, yyyy";
    /**
     * 24-hour clock with minutes, so half past two in the afternoon shows as 14:30.
     */
    public static final String TIME_SHORT_LOCAL_PATTERN = "HH:mm";
}
