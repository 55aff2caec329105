package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

/**
 * Colours of the merge conflicts dialog. They start with the light theme's values; ResetColors
 * assigns them again when the theme changes.
 */
public class MergeConflictsDialogProperties {
    public static Color TREE_ACTION_PANEL_BORER_COLOR = GlobalStyles.Common.HORIZONTAL_LINE_COLOR;
    public static Color DEFAULT_BORDER_COLOR = new Color(216, 221, 228);
    public static Color TREES_PANEL_BACKGROUND = Color.WHITE;
    public static Color DIALOG_ACTION_PANEL_BACKGROUND = Color.WHITE;
    public static Color DIALOG_ACTION_PANEL_LABEL_TEXT_COLOR = new Color(31, 40, 52);
}
