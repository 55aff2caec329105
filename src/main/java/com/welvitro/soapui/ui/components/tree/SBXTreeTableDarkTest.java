/*
 * Opens a window under the ModernDark look and feel showing one conditional-matching tree in three
 * SBXTreeTable views: default, MEDIUM and LARGE cell size. main configures the look and feel on
 * the calling thread, then hands frame construction to the Swing event thread. Sample data is
 * built as a ConditionalMatchingTreeModel, wrapped in an editor data model, and read back into a
 * single ConditionalMatchingTreeTableModel that all three tables share. addTableToFrame wraps each
 * table in a borderless scroll pane and appends it to the vertical stack.
 */
package com.welvitro.soapui.ui.components.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.ui.conditionalMatching.tree.ConditionalMatchingTreeTableModel;
import com.eviware.soapui.ui.conditionalMatching.tree.RootNode;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernDark;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.tables.SBXTreeTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SBXTreeTableDarkTest {
    public static void main(String[] args) {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Registered before setLookAndFeel, which is when the look and feel loads its defaults, so
        // properties from this package are picked up during that setup.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            UIManager.setLookAndFeel(new ModernDark());
            // Sits inside the try, so if the look and feel is rejected this combo box UI override
            // is skipped as well and the window opens under whatever look and feel is already
            // active.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) {
            // Ignore
        }

        // All component creation happens on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            final JFrame frame = new JFrame("SBXTreeTable Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // BoxLayout must target the content pane, since JFrame.setLayout and frame.add both
            // forward there; labels and scroll panes stack top to bottom in the order they are
            // added.
            frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

            JLabel labelSmall = new JLabel("Small Table:");
            labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16.0f));

            // Create sample data
            ConditionalMatchingTreeModel bodyMatchingTree = new ConditionalMatchingTreeModel();
            // The root gets two children: node1 with a full condition, and node2 built from a name
            // only.
            bodyMatchingTree.getRoot().add(new ConditionalMatchingNodeModel("node1", Operator.EQUALS_NONE_OF, "value1", ConditionalMatchValueTypeConfig.TEXT, true));
            bodyMatchingTree.getRoot().add(new ConditionalMatchingNodeModel("node2"));
            // Index 1 relies on node2 being the second child added to the root above.
            final ConditionalMatchingNodeModel node2 = bodyMatchingTree.getRoot().getChildren().get(1);
            node2.add(new ConditionalMatchingNodeModel("node2child1", Operator.EXISTS, "value2", ConditionalMatchValueTypeConfig.TEXT, false));
            node2.add(new ConditionalMatchingNodeModel("node2child2", Operator.CONTAINS, "[value3,value4]", ConditionalMatchValueTypeConfig.TEXT, true));
            // node3 is node2's first child, node2child1; adding to it creates a third level whose
            // children reuse node2's child names.
            final ConditionalMatchingNodeModel node3 = node2.getChildren().getFirst();
            node3.add(new ConditionalMatchingNodeModel("node2child1", Operator.EXISTS, "value2", ConditionalMatchValueTypeConfig.TEXT, false));
            node3.add(new ConditionalMatchingNodeModel("node2child2", Operator.CONTAINS, "[value3,value4]", ConditionalMatchValueTypeConfig.TEXT, true));

            ConditionalMatchingEditorDataModel dataModel = new ConditionalMatchingEditorDataModel.Builder()
                    .setBodyMatchingTree(bodyMatchingTree)
                    .build();

            // The table's column headers come from this six-entry list, whose second entry is
            // empty.
            ConditionalMatchingTreeTableModel tableModel = new ConditionalMatchingTreeTableModel(
                    new RootNode(),
                    List.of("Name", "", "Condition", "Valid Value", "Value Type", "Case Sensitive"),
                    dataModel.getBodyMatchingTree(),
                    false,
                    true
            );

            // One model instance backs all three tables, so each shows the same tree; this one
            // uses the constructor without a TableCellSize.
            SBXTreeTable tableSmall = new SBXTreeTable(tableModel);
            // Add small SBXTreeTable
            frame.add(labelSmall);
            addTableToFrame(frame, tableSmall);

            // Add medium SBXTreeTable
            JLabel labelMedium = new JLabel("Medium Table:");
            labelMedium.setFont(labelMedium.getFont().deriveFont(Font.BOLD, 16.0f));
            SBXTreeTable tableMedium = new SBXTreeTable(TableCellSize.MEDIUM, tableModel);
            frame.add(labelMedium);
            addTableToFrame(frame, tableMedium);

            // Add large SBXTreeTable
            JLabel labelLarge = new JLabel("Large Table:");
            labelLarge.setFont(labelLarge.getFont().deriveFont(Font.BOLD, 16.0f));
            SBXTreeTable tableLarge = new SBXTreeTable(TableCellSize.LARGE, tableModel);
            frame.add(labelLarge);
            addTableToFrame(frame, tableLarge);


            // Fixed 1500 by 1200 window; the null argument centres it on screen.
            frame.setSize(1500, 1200);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    private static void addTableToFrame(JFrame frame, SBXTreeTable table) {
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setViewportBorder(null);
        // Gives the viewport the table's colour so any area below the last row, when the table is
        // shorter than the viewport, blends with the table.
        scrollPane.getViewport().setBackground(table.getBackground());
        frame.add(scrollPane);
    }
}
