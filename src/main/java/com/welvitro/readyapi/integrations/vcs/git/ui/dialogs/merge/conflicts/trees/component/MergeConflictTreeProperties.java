/*
 * Holds the colours that paint the merge conflict trees: backgrounds for local, base and remote
 * conflict rows, and text and border colours for normal, hovered and selected rows. It also holds
 * the backgrounds for result rows marked as added or removed.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

/**
 * Row colours of the merge conflict trees. They start with the light theme's values; ResetColors
 * assigns them again when the theme changes.
 */
public class MergeConflictTreeProperties {
    /**
     * The fields are public, static and not final, so a value read once and stored elsewhere keeps
     * the old colour after a theme change.
     */
    public static Color LOCAL_CONFLICT_ROW_BACKGROUND_COLOR = new Color(209, 222, 243);
    public static Color BASE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
    public static Color REMOTE_CONFLICT_ROW_BACKGROUND_COLOR = new Color(248, 235, 251);
    public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
    public static Color HOVER_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
    public static Color SELECTED_ROW_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
    public static Color INACTIVE_SELECTED_ROW_FOREGROUND_COLOR = new Color(62, 80, 104);
    /**
     * Result rows get a green background when added and a red one when removed.
     */
    public static Color RESULT_ADDED_ROW_BACKGROUND_COLOR = new Color(44, 177, 74);
    public static Color RESULT_REMOVED_ROW_BACKGROUND_COLOR = new Color(235, 33, 37);
    public static Color SELECTED_ROW_BORDER_COLOR = GlobalColors.BLACK_EARTH;
    public static Color INACTIVE_SELECTED_ROW_BORDER_COLOR = new Color(182, 190, 203);
}
