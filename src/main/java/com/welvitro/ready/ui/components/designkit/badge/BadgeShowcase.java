/*
 * Runs a standalone demo window that shows every badge shape and height in the four main states,
 * plus icon variants. main installs the look and feel first and then builds the UI on the event
 * dispatch thread. Each section places a column of low badges next to a column of high ones, and
 * the page is wrapped in a scroll pane.
 */
package com.welvitro.ready.ui.components.designkit.badge;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class BadgeShowcase {

    public static void main(String[] args) throws UnsupportedLookAndFeelException {
        // Registers the package holding the custom defaults before the look and feel is installed,
        // so those defaults are available when it loads.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        UIManager.setLookAndFeel(new ModernLight());

        // Swing components should be created on the event dispatch thread, so construction is
        // queued there instead of run from main.
        SwingUtilities.invokeLater(BadgeShowcase::createAndShowUI);
    }

    private static void createAndShowUI() {
        JFrame frame = new JFrame("SBBadge Showcase");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Uses a fixed 900 by 800 window, and setLocationRelativeTo(null) centres it on the
        // screen.
        frame.setSize(900, 800);
        frame.setLocationRelativeTo(null);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        mainPanel.setBackground(UIManager.getColor("global.styles.background"));

        SBLabel titleLabel = SBLabelFactory.createBoldLabel("SB Design Kit - SBBadge Showcase")
                .labelSize(LabelSize.H3)
                .build();

        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titleLabel.setBorder(new EmptyBorder(0, 0, 20, 0));
        mainPanel.add(titleLabel);

        // Sections appear from top to bottom in the order pill, box, then icons.
        buildPillBadges(mainPanel);
        buildBoxBadges(mainPanel);
        buildIconBadges(mainPanel);

        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(null);
        // Scrolls 16 pixels per wheel notch or arrow step instead of the much smaller default.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        frame.add(scrollPane);
        frame.setVisible(true);
    }

    private static void buildPillBadges(JPanel mainPanel) {
        createBadgesSection(mainPanel, "Pill badges",
                buildRow(
                        SBBadgeFactory.createLowPillBadge("To Do", BadgeState.TO_DO).build(),
                        SBBadgeFactory.createLowPillBadge("In Progress", BadgeState.IN_PROGRESS).build(),
                        SBBadgeFactory.createLowPillBadge("Success", BadgeState.SUCCESS).build(),
                        SBBadgeFactory.createLowPillBadge("Failure", BadgeState.FAILURE).build()
                ),
                buildRow(
                        SBBadgeFactory.createHighPillBadge("To Do", BadgeState.TO_DO).build(),
                        SBBadgeFactory.createHighPillBadge("In Progress", BadgeState.IN_PROGRESS).build(),
                        SBBadgeFactory.createHighPillBadge("Success", BadgeState.SUCCESS).build(),
                        SBBadgeFactory.createHighPillBadge("Failure", BadgeState.FAILURE).build()
                )
        );
    }

    private static void buildIconBadges(JPanel mainPanel) {
        // Shows a left icon only, a right icon only, and both icons, using standard tree icons
        // from the look and feel.
        createBadgesSection(mainPanel, "With icons",
                buildRow(
                        SBBadgeFactory.createLowPillBadge("To Do", BadgeState.TO_DO)
                                .leftIcon(UIManager.getIcon("Tree.openIcon"))
                                .build(),
                        SBBadgeFactory.createLowBoxBadge("Success", BadgeState.SUCCESS)
                                .rightIcon(UIManager.getIcon("Tree.leafIcon"))
                                .build(),
                        SBBadgeFactory.createLowPillBadge("Failure", BadgeState.FAILURE)
                                .leftIcon(UIManager.getIcon("Tree.closedIcon"))
                                .rightIcon(UIManager.getIcon("Tree.closedIcon"))
                                .build()
                ),
                buildRow(
                        SBBadgeFactory.createHighPillBadge("To Do", BadgeState.TO_DO)
                                .leftIcon(UIManager.getIcon("Tree.openIcon"))
                                .build(),
                        SBBadgeFactory.createHighBoxBadge("Success", BadgeState.SUCCESS)
                                .rightIcon(UIManager.getIcon("Tree.leafIcon"))
                                .build(),
                        SBBadgeFactory.createHighPillBadge("Failure", BadgeState.FAILURE)
                                .leftIcon(UIManager.getIcon("Tree.closedIcon"))
                                .rightIcon(UIManager.getIcon("Tree.closedIcon"))
                                .build()
                )
        );
    }

    private static void buildBoxBadges(JPanel mainPanel) {
        createBadgesSection(mainPanel, "Box badges",
                buildRow(
                        SBBadgeFactory.createLowBoxBadge("To Do", BadgeState.TO_DO).build(),
                        SBBadgeFactory.createLowBoxBadge("In Progress", BadgeState.IN_PROGRESS).build(),
                        SBBadgeFactory.createLowBoxBadge("Success", BadgeState.SUCCESS).build(),
                        SBBadgeFactory.createLowBoxBadge("Failure", BadgeState.FAILURE).build()
                ),
                buildRow(
                        SBBadgeFactory.createHighBoxBadge("To Do", BadgeState.TO_DO).build(),
                        SBBadgeFactory.createHighBoxBadge("In Progress", BadgeState.IN_PROGRESS).build(),
                        SBBadgeFactory.createHighBoxBadge("Success", BadgeState.SUCCESS).build(),
                        SBBadgeFactory.createHighBoxBadge("Failure", BadgeState.FAILURE).build()
                )
        );
    }

    /**
     * Adds a header, then the low-style and high-style columns side by side with a 16-pixel gap
     * between them, then a 24-pixel gap before the next section.
     */
    private static void createBadgesSection(JPanel mainPanel, String panelHeaderText, JPanel leftRow, JPanel rightRow) {
        SBLabel panelHeader = SBLabelFactory.createDefaultLabelNoUppercase(panelHeaderText)
                .labelSize(LabelSize.H5)
                .build();
        mainPanel.add(panelHeader);

        JPanel badgesPanel = new JPanel();
        badgesPanel.setLayout(new BoxLayout(badgesPanel, BoxLayout.X_AXIS));

        badgesPanel.add(leftRow);
        badgesPanel.add(Box.createHorizontalStrut(16));
        badgesPanel.add(rightRow);

        mainPanel.add(badgesPanel);
        mainPanel.add(Box.createVerticalStrut(24));
    }

    private static JPanel buildRow(SBBadge... badges) {
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
        row.setOpaque(false);

        for (int i = 0; i < badges.length; i++) {
            SBBadge badge = badges[i];
            // Limits each badge to 160 pixels wide at its preferred height, so the BoxLayout
            // cannot stretch it across the whole column.
            badge.setMaximumSize(new Dimension(160, badge.getPreferredSize().height));
            row.add(badge);
            // Adds a spacer only between badges. For example, four badges get three spacers, and
            // an empty argument list gives an empty column that still has its border.
            if (i < badges.length - 1) {
                row.add(Box.createHorizontalStrut(12));
            }
        }

        // Adds 4 pixels of padding above and below each column.
        row.setBorder(new EmptyBorder(4, 0, 4, 0));
        return row;
    }
}
