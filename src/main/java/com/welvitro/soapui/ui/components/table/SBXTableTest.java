/*
 * Opens a demo window with three SBXTable instances, one per TableCellSize, so their styling and
 * disabled rows and columns can be checked by eye. main first installs the ModernLight look and
 * feel with the package's custom defaults and the SBComboBox combo UI, then builds the frame on
 * the event dispatch thread. Each table gets the same four-row, six-column model but its own
 * header margin and disabled row indexes; only the medium table also disables a column.
 */
package com.welvitro.soapui.ui.components.table;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Font;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

public class SBXTableTest {
    public static void main(String[] args) {
        // Enable OS-level menu bar
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Register the custom defaults source
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        // FlatLaf reads registered defaults sources when a look and feel is installed, so the
        // registration above has to come before setLookAndFeel.
        try {
            // Set the Look and Feel to ModernLight
            UIManager.setLookAndFeel(new ModernLight());
            // Explicitly set the ComboBoxUI to SBComboBox.FlatStyledComboBoxUI for SBComboBox styling
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) {
            // Ignore if the Look and Feel fails to load
        }
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("SBXTable Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // BoxLayout on the Y axis stacks each label above its table in the order they are
            // added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
            // Small SBX Table
            JLabel labelSmall = new JLabel("Small Table:");
            labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableSmall = new SBXTable(TableCellSize.SMALL);
            // Insets are top, left, bottom, right, so this asks for 5 pixels above and 20 to the
            // left.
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
            tableSmall.disableRows(Set.of(2)); // Disable row with index 2 ("Bob")
            frame.add(labelSmall);
            // A JTable only shows its column header when it sits in a scroll pane's viewport,
            // hence the JScrollPane.
            frame.add(new JScrollPane(tableSmall));
            // Medium SBX Table
            JLabel labelMedium = new JLabel("Medium Table:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableMedium = new SBXTable(TableCellSize.MEDIUM);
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
            tableMedium.disableRows(Set.of(2, 3)); // Disable rows with index 2 ("Bob") and 3 ("Eve")
            // Column index 2 is "Occupation"; Set.of throws IllegalArgumentException on a
            // duplicate, so each index may appear only once.
            tableMedium.disableColumns(Set.of(2));
            frame.add(labelMedium);
            frame.add(new JScrollPane(tableMedium));
            // Large SBX Table
            JLabel labelLarge = new JLabel("Large Table:");
            labelLarge.setFont(labelLarge.getFont().deriveFont(Font.BOLD, 16));
            SBXTable tableLarge = new SBXTable(TableCellSize.LARGE);
            // The top inset here is negative (-40), with 150 pixels on the left; how that is drawn
            // is up to SBXTable.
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
            tableLarge.disableRows(Set.of(2)); // Disable row with index 2 ("Bob")
            frame.add(labelLarge);
            frame.add(new JScrollPane(tableLarge));
            // The size is set before setLocationRelativeTo, which centres the frame using its
            // current size; a null argument centres it on the screen.
            frame.setSize(1500, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
