/*
 * Edits the case-sensitivity flag for a row of the conditional matching tree table and shows a
 * checkbox only for leaf nodes. One panel and one checkbox are built once and reused for every
 * edit. getTableCellEditorComponent records the row's node and loads its flag, and
 * getCellEditorValue reads the result back later, so the first must run before the second.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxSize;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

public class BooleanTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final Color SELECTION_BACKGROUND = UIManager.getColor("Table.selectionBackground");
    /**
     * Field initializers run before the constructor body, so the panel and checkbox both exist
     * when the constructor puts the checkbox into the panel.
     */
    private final JPanel panel = createPanel();
    private final SBCheckBox checkbox = createCheckbox();
    private ConditionalMatchingNodeModel currentNode;

    public BooleanTableCellEditor() {
        panel.add(checkbox);
    }

    private JPanel createPanel() {
        SBPanel newPanel = new SBPanel(new GridBagLayout());
        newPanel.setArcRadius(0);
        newPanel.setOpaque(true);
        return newPanel;
    }

    private SBCheckBox createCheckbox() {
        SBCheckBox newCheckbox = ButtonFactory.createCheckBox(null, CheckBoxSize.XS, false);
        newCheckbox.setOpaque(false);
        return newCheckbox;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value must be a ConditionalMatchingNodeModel, or the cast throws
        // ClassCastException.
        currentNode = (ConditionalMatchingNodeModel) value;
        // The selection color is used whatever isSelected holds.
        panel.setBackground(SELECTION_BACKGROUND);

        checkbox.setVisible(currentNode.isLeaf());
        if (currentNode.isLeaf()) {
            checkbox.setSelected(currentNode.isCaseSensitive());
        }

        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // A non-leaf row hides its checkbox, so its stored flag is returned unchanged instead of
        // the checkbox state.
        return currentNode.isLeaf() ? checkbox.isSelected() : currentNode.isCaseSensitive();
    }

}
