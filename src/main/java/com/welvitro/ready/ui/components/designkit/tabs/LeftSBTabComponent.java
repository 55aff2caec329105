/*
 * A header for a vertical tab list: a bold title over a description one point smaller, stacked in
 * one MigLayout column with a line below. setSelected switches opacity so that only the selected
 * tab paints its background; SBTabbedPane calls it whenever the selection changes.
 */
package com.welvitro.ready.ui.components.designkit.tabs;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A tab header of a vertical tab list: the title above a smaller description. A selected tab is
 * painted with the selection background.
 */
public class LeftSBTabComponent extends JPanel {
    private final JLabel titleLabel;
    private final JLabel descriptionLabel;

    public LeftSBTabComponent(String title, String description) {
        // The layout is one column that grows and fills, wraps after each component, uses insets
        // of 6 and 10 pixels and leaves a 2 pixel gap between the labels.
        super(new MigLayout("wrap 1, insets 6 10 6 10, gap 2", "[grow, fill]", ""));
        titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        descriptionLabel = new JLabel(description);
        // The description's font is one point below the label font; for example, 13 becomes 12.
        descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(descriptionLabel.getFont().getSize2D() - 1f));
        add(titleLabel);
        add(descriptionLabel);
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR));
        // This starts the tab in the unselected look; SBTabbedPane corrects it right after adding
        // the tab.
        setSelected(false);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setSelected(boolean selected) {
        // The background is always the selection colour, and only opacity decides whether it is
        // painted, so an unselected tab is transparent.
        setOpaque(selected);
        setBackground(GlobalStyles.TabbedPaneControl.SELECTED_BACKGROUND_COLOR);
        titleLabel.setForeground(selected ? GlobalStyles.TabbedPaneControl.SELECTED_FOREGROUND_COLOR
                : GlobalStyles.TabbedPaneControl.FOREGROUND_COLOR);
        descriptionLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        repaint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Swing labels do not follow their parent's enabled state, so both are set here to grey
        // them out with the tab.
        super.setEnabled(enabled);
        titleLabel.setEnabled(enabled);
        descriptionLabel.setEnabled(enabled);
    }
}
