/*
 * Opens a demo window with three SBTable instances, one per TableCellSize, to check their look and
 * their disabled rows and columns. main installs the ModernLight look and feel together with the
 * package's custom defaults and the SBComboBox combo UI, then builds the frame on the event
 * dispatch thread. All three tables share the same four-row, six-column model; they differ in
 * header margins and in which row indexes are disabled, and only the medium table disables a
 * column.
 */
package com.welvitro.soapui.ui.components.table;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

public class TableTest {
    public static void main(String[] args) {
        // Enable OS-level menu bar
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Register the custom defaults source
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        // The defaults source must be registered before this block, since FlatLaf picks such
        // sources up while the look and feel is being installed.
        try {
            // Set the Look and Feel to ModernLight
            UIManager.setLookAndFeel(new ModernLight());
            // Explicitly set the ComboBoxUI to SBComboBox.FlatStyledComboBoxUI for SBComboBox styling
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) {
            // Ignore if the Look and Feel fails to load
        }
        // Every Swing component is created and shown on the event dispatch thread once the look
        // and feel is in place.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Table Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
            // Small Table
            JLabel labelSmall = new JLabel("Small Table:");
            labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableSmall = new SBTable(TableCellSize.SMALL);
            // Insets run top, left, bottom, right: 5 pixels on top and 20 on the left.
            tableSmall.setHeaderCellMargins(new Insets(5, 20, 0, 0)); // Add custom margins for the header cells
            tableSmall.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));
            // Disable specific rows
            tableSmall.disableRows(List.of(2)); // Disable row with index 2 ("Bob")
            frame.add(labelSmall);
            // Wrapping the table in a JScrollPane is what lets its column header appear.
            frame.add(new JScrollPane(tableSmall));
            // Medium Table
            JLabel labelMedium = new JLabel("Medium Table:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableMedium = new SBTable(TableCellSize.MEDIUM);
            tableMedium.setHeaderCellMargins(new Insets(20, 40, 0, 0)); // Add custom margins for the header cells
            tableMedium.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve(disabled row)", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));
            // Disable specific rows
            tableMedium.disableRows(List.of(2, 3)); // Disable rows with index 2 ("Bob") and 3 ("Eve")
            // Index 2 is the "Occupation" column; List.of accepts duplicate indexes, so any
            // handling of repeats is left to SBTable.
            tableMedium.disableColumns(List.of(2));
            frame.add(labelMedium);
            frame.add(new JScrollPane(tableMedium));
            // Large Table
            JLabel labelLarge = new JLabel("Large Table:");
            labelLarge.setFont(labelLarge.getFont().deriveFont(Font.BOLD, 16));
            SBTable tableLarge = new SBTable(TableCellSize.LARGE);
            // A negative top inset (-40) and 150 pixels of left inset; the resulting layout
            // depends on SBTable.
            tableLarge.setHeaderCellMargins(new Insets(-40, 150, 0, 0)); // Add custom margins for the header cells
            tableLarge.setModel(new DefaultTableModel(
                    new Object[][]{
                            {"John", 25, "Engineer", "New York", "Single", "USA"},
                            {"Alice", 30, "Designer", "San Francisco", "Married", "USA"},
                            {"Bob(disabled row)", 40, "Manager", "Chicago", "Divorced", "USA"},
                            {"Eve", 35, "Analyst", "Boston", "Single", "USA"}
                    },
                    new String[]{"Name", "Age", "Occupation", "City", "Status", "Country"}
            ));
            // Disable specific rows
            tableLarge.disableRows(List.of(2)); // Disable row with index 2 ("Bob")
            frame.add(labelLarge);
            frame.add(new JScrollPane(tableLarge));
            // Sized before centring because setLocationRelativeTo(null) uses the frame's current
            // size to centre it on the screen.
            frame.setSize(1500, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
