/*
 * Builds a demo window of text and password cells in every table cell size. main installs the look
 * and feel first and then queues createAndShowUI on the event dispatch thread, so every component
 * is created with the new defaults. createAndShowUI stacks four bordered sections in a vertical
 * panel inside a scroll pane. Each section is built from the same helpers: createSectionPanel for
 * the frame, createSectionHeader for the title and createRowPanel for one row holding one cell per
 * entry in SIZES.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Showcase for different configurations of SBTextCell.
 * Demonstrates default, disabled and error states for all sizes, plus a password cell.
 */
public class TextCellShowcase {

    /**
     * Order here sets the left-to-right order of cells in every section row.
     */
    private static final List<TableCellSize> SIZES = List.of(
            TableCellSize.SMALL,
            TableCellSize.MEDIUM,
            TableCellSize.LARGE
    );

    public static void main(String[] args) {
        System.setProperty("apple.laf.useScreenMenuBar", "true");

        // Register custom defaults source for SmartBear look and feel
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");

        // Set up the SmartBear look and feel before creating any UI components
        try {
            UIManager.setLookAndFeel(new ModernLight());
            // Force FlatStyledComboBox globally
            UIManager.getDefaults().put("ComboBoxUI", "ComboBox.FlatStyledComboBoxUI");
            // Swing picks a component's UI delegate by its class ID key, so these two entries
            // change which delegate combo boxes and tabbed panes created later receive.
            UIManager.put("TabbedPaneUI", "HoverableTabbedPaneUI");
        } catch (Exception e) {
            // Fall back to default if setting look and feel fails
        }

        // Deferring to the event dispatch thread keeps all Swing construction on that thread and
        // after the look-and-feel setup above, even when installing it failed and the previously
        // active look and feel stays in place.
        SwingUtilities.invokeLater(TextCellShowcase::createAndShowUI);
    }

    private static void createAndShowUI() {
        JFrame frame = new JFrame("SBTextCell Showcase");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 700);
        frame.setLocationRelativeTo(null);

        // Create main content panel
        JPanel mainPanel = new JPanel();
        // Y_AXIS stacks the title, sections and vertical struts top to bottom; the 20-pixel struts
        // give the space between sections.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        mainPanel.setBackground(UIManager.getColor("global.styles.background"));

        // Title
        JLabel titleLabel = new JLabel("SB Design Kit - SBTextCell Showcase");
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 24));
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        titleLabel.setBorder(new EmptyBorder(0, 0, 20, 0));
        mainPanel.add(titleLabel);

        // Section 1: Default - Editable state
        mainPanel.add(createTextCellSection("Default", component -> SBValidationResult.ok(), false));
        mainPanel.add(Box.createVerticalStrut(20));

        // Section 2: Disabled state
        mainPanel.add(createTextCellSection("Disabled", component -> SBValidationResult.ok(), true));
        mainPanel.add(Box.createVerticalStrut(20));

        // Section 3: Error - Error state
        mainPanel.add(createTextCellSection("Error", component -> SBValidationResult.error("Invalid input"), false));
        mainPanel.add(Box.createVerticalStrut(20));

        // Section 4: Password Cell Demo
        mainPanel.add(createPasswordCellSection());
        mainPanel.add(Box.createVerticalStrut(20));

        // Scroll pane for content
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(null);
        // Scrolls 16 pixels per arrow or wheel step instead of the scroll pane's default unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        frame.add(scrollPane);

        frame.setVisible(true);
    }

    /**
     * The same validator and disabled flag go to all three cells; disabled is inverted for
     * setEnabled, so true yields non-editable cells.
     */
    private static JPanel createTextCellSection(String title, SBCellValidator validator, boolean disabled) {
        JPanel section = createSectionPanel();
        section.add(createSectionHeader(title), BorderLayout.NORTH);

        JPanel row = createRowPanel();

        for (TableCellSize size : SIZES) {
            SBTextCell cell = SBTextCellFactory.createTextCell()
                    .size(size)
                    .validator(validator)
                    .build();
            // The text is the size's enum name, such as SMALL, so each cell labels its own
            // variant.
            cell.setText(size.name());
            cell.setEnabled(!disabled);
            // Width is fixed at 200 pixels while the height the cell computes for its size variant
            // is kept, so cells of different sizes line up at equal width.
            cell.setPreferredSize(new Dimension(200, cell.getPreferredSize().height));
            row.add(cell);
        }

        section.add(row, BorderLayout.CENTER);
        return section;
    }

    private static JPanel createSectionPanel() {
        JPanel section = new JPanel(new BorderLayout());
        section.setBackground(UIManager.getColor("global.styles.background"));
        section.setBorder(new CompoundBorder(
                new LineBorder(Color.LIGHT_GRAY, 1),
                new EmptyBorder(10, 10, 10, 10)
        ));
        return section;
    }

    private static JLabel createSectionHeader(String title) {
        JLabel sectionLabel = new JLabel(title);
        sectionLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
        sectionLabel.setBorder(new EmptyBorder(0, 0, 10, 0));
        return sectionLabel;
    }

    private static JPanel createRowPanel() {
        // Left-aligned flow with 15 pixels between cells and 10 pixels above and below them; the
        // same background key as the section panel keeps the row and section colours equal.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
        row.setBackground(UIManager.getColor("global.styles.background"));
        return row;
    }

    private static JPanel createPasswordCellSection() {
        JPanel section = createSectionPanel();
        section.add(createSectionHeader("Password Cell"), BorderLayout.NORTH);

        JPanel row = createRowPanel();

        // Add password cell validator
        SBCellValidator passwordValidator = cell -> {
            // Checks run in order and the first failure wins: an empty text gets the
            // empty-password error, "abc" (3 characters) gets the length error, and "secret" (6)
            // passes.
            String text = cell.getText();
            if (text.isEmpty()) {
                return SBValidationResult.error("Password cannot be empty");
            }
            if (text.length() < 6) {
                return SBValidationResult.error("Password must be at least 6 characters");
            }
            return SBValidationResult.ok();
        };

        for (TableCellSize size : SIZES) {
            // Each size gets its own password cell sharing the one validator, with the option to
            // reveal the typed password turned on.
            SBPasswordCell cell = SBPasswordCellFactory.createPasswordCell()
                    .size(size)
                    .validator(passwordValidator)
                    .allowShowPassword(true)
                    .build();
            cell.setPreferredSize(new Dimension(200, cell.getPreferredSize().height));
            row.add(cell);
        }

        section.add(row, BorderLayout.CENTER);
        return section;
    }
}
