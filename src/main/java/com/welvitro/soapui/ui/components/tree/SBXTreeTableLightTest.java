/*
 * Shows the same conditional-matching sample tree as three SBXTreeTable views, at default, MEDIUM
 * and LARGE cell size, under the ModernLight look and feel. main sets up the look and feel, then
 * on the Swing event thread calls buildFrame, which builds the sample data, one shared table
 * model, and the label and scroll pane stack. The frame is made visible only after buildFrame has
 * finished sizing and placing it. addTableToFrame wraps each table in a borderless scroll pane
 * whose viewport takes the table's background.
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
import com.welvitro.looknfeel.ModernLight;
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

public class SBXTreeTableLightTest {
    public static void main(String[] args) {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Registered before the look and feel is installed, since installation is when the custom
        // defaults are read.
        FlatLaf.registerCustomDefaultsSource("com.welvitro.looknfeel");
        try {
            UIManager.setLookAndFeel(new ModernLight());
            // Runs only if setLookAndFeel succeeded; when that throws, both steps are skipped and
            // startup continues with the current look and feel.
            UIManager.getDefaults().put("ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName());
        } catch (UnsupportedLookAndFeelException e) {
            // Ignore
        }

        // Frame building and showing both run on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = buildFrame();
            frame.setVisible(true);
        });
    }

    private static JFrame buildFrame() {
        final JFrame frame = new JFrame("SBXTreeTable Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The BoxLayout target is the content pane because frame.add forwards there; components
        // appear top to bottom in add order.
        frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

        JLabel labelSmall = new JLabel("Small Table:");
        labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16.0f));

        // Create sample data
        ConditionalMatchingTreeModel bodyMatchingTree = new ConditionalMatchingTreeModel();
        ConditionalMatchingNodeModel root = bodyMatchingTree.getRoot();
        root.add(new ConditionalMatchingNodeModel("node1", Operator.EQUALS_NONE_OF, "value1", ConditionalMatchValueTypeConfig.TEXT, true));
        // node2 is created from a name alone and becomes the parent of the nested rows below.
        root.add(new ConditionalMatchingNodeModel("node2"));
        // get(1) assumes node2 is the second child, matching the order of the two add calls above.
        final ConditionalMatchingNodeModel node2 = root.getChildren().get(1);
        node2.add(new ConditionalMatchingNodeModel("node2child1", Operator.EXISTS, "value2", ConditionalMatchValueTypeConfig.TEXT, false));
        node2.add(new ConditionalMatchingNodeModel("node2child2", Operator.CONTAINS, "[value3,value4]", ConditionalMatchValueTypeConfig.TEXT, true));
        // Takes node2child1 and gives it two children, so the sample tree reaches three levels
        // under the root.
        final ConditionalMatchingNodeModel node3 = node2.getChildren().getFirst();
        node3.add(new ConditionalMatchingNodeModel("node2child1", Operator.EXISTS, "value2", ConditionalMatchValueTypeConfig.TEXT, false));
        node3.add(new ConditionalMatchingNodeModel("node2child2", Operator.CONTAINS, "[value3,value4]", ConditionalMatchValueTypeConfig.TEXT, true));


        ConditionalMatchingEditorDataModel dataModel = new ConditionalMatchingEditorDataModel.Builder()
                .setBodyMatchingTree(bodyMatchingTree)
                .build();

        // Column headers come from the list, six entries with an empty second one; the model reads
        // its tree from dataModel rather than from bodyMatchingTree directly.
        ConditionalMatchingTreeTableModel tableModel = new ConditionalMatchingTreeTableModel(
                new RootNode(),
                List.of("Name", "", "Condition", "Valid Value", "Value Type", "Case Sensitive"),
                dataModel.getBodyMatchingTree(),
                false,
                true
        );

        // The small, medium and large tables all share tableModel and differ only in cell size;
        // this one passes no size.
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


        // Size and placement are set before returning, so the caller only has to show the frame;
        // null centres it on screen.
        frame.setSize(1500, 1200);
        frame.setLocationRelativeTo(null);
        return frame;
    }

    private static void addTableToFrame(JFrame frame, SBXTreeTable table) {
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setViewportBorder(null);
        // Sets the viewport to the table colour so space below the rows matches the table instead
        // of the scroll pane default.
        scrollPane.getViewport().setBackground(table.getBackground());
        frame.add(scrollPane);
    }
}
