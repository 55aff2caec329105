/*
 * Each static method replaces a panel's layout with a new MigLayout, then sets a background or
 * makes the panel transparent. Call these methods before adding children, because add() hands
 * component constraints to whatever layout is set at that moment. Colours are read when the method
 * runs, so a later theme change does not reach panels that were styled earlier. Unitless MigLayout
 * numbers are pixel gaps and insets.
 */
package com.welvitro.ready.ui.style;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Layouts and colours of the panels of the discovery view.
 */
public class DiscoveryViewStyle {

    /**
     * The toolbar above the content, which fills the rest.
     */
    public static void verticalStyle(JPanel panel) {
        panel.setLayout(new MigLayout("wrap 1, fill, insets 0, gap 0", "[grow, fill]", "[][grow, fill]"));
        panel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
    }

    public static void topToolbarStyle(JPanel panel) {
        // fillx stretches the grid to the full width, and only the second column grows. The matte
        // border with widths 0, 0, 1, 0 draws a single line along the bottom edge.
        panel.setLayout(new MigLayout("insets 8, fillx", "[][grow, fill]", "[]"));
        panel.setBackground(GlobalStyles.getToolbarBackgroundColor());
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR));
    }

    public static void secondRowTopToolbarStyle(JPanel panel) {
        // The push gap before the third column moves it to the right edge. A 16 gap separates the
        // first two columns.
        panel.setLayout(new MigLayout("insets 0", "[]16[]push[]", "[]"));
        panel.setOpaque(false);
    }

    public static void transactionCounterStyle(JPanel panel) {
        // Two caption and value pairs, with 4 between the items of a pair and 16 between the
        // pairs.
        panel.setLayout(new MigLayout("insets 0", "[]4[]16[]4[]", "[]"));
        panel.setOpaque(false);
    }

    public static void tabStyle(JPanel panel) {
        // Two columns with no gap and no insets, so the tabs sit edge to edge.
        panel.setLayout(new MigLayout("insets 0, gap 0", "[][]", "[]"));
        panel.setOpaque(false);
    }

    public static void recordOptionsStyle(JPanel panel) {
        // The first column takes all spare width, and the second keeps its preferred size, 8 away.
        panel.setLayout(new MigLayout("insets 8", "[grow, fill]8[]", "[]"));
        panel.setOpaque(false);
    }

    public static void browserTabPanelStyle(JPanel panel) {
        // Uses the same constraints and background as verticalStyle.
        panel.setLayout(new MigLayout("wrap 1, fill, insets 0, gap 0", "[grow, fill]", "[][grow, fill]"));
        panel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
    }

    public static void secondToolbarStyle(JPanel panel) {
        // Uses the toolbar background like topToolbarStyle, but draws no bottom border.
        panel.setLayout(new MigLayout("insets 8", "[]8[]", "[]"));
        panel.setBackground(GlobalStyles.getToolbarBackgroundColor());
    }
}
