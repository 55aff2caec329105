/*
 * Edits the value-type column with one reused combo box. Its list is fixed at construction: no
 * entries for signature editors, three scalar types for path variables, and six types otherwise.
 * It takes these from the renderer's arrays, so the editor and renderer offer the same choices.
 * Non-leaf nodes get a blank panel and keep their current type.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.conditionalMatching.ConditionArea;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor class for Value type column
 *
 */
public class ValueTypeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private SBComboBox<ConditionalMatchValueTypeConfig.Enum> comboBox;
    /**
     * Set by every getTableCellEditorComponent call; getCellEditorValue reads it, so the two must
     * be called in that order.
     */
    private ConditionalMatchingNodeModel currentNode;

    public ValueTypeTableCellEditor(boolean isSignatureEditor, ConditionArea conditionArea) {
        // The signature flag is checked before the condition area, so a signature editor gets the
        // empty list even for path variables.
        comboBox = SBComboBoxFactory.medium()
                .items(isSignatureEditor
                        ? ValueTypeTableCellRenderer.EMPTY_VALUE_TYPES
                        : conditionArea == ConditionArea.PATH_VARIABLES
                        ? ValueTypeTableCellRenderer.PATH_VALID_VALUE_TYPES
                        : ValueTypeTableCellRenderer.VALID_VALUE_TYPES)
                .accessibleName("Value type combo")
                .lowEmphasis()
                .build();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentNode = (ConditionalMatchingNodeModel) value;
        // Non-leaf rows return a new blank panel, and getCellEditorValue then hands back the
        // node's existing type unchanged.
        if (!currentNode.isLeaf()) {
            return SBPanel.createNoRadiusPanel();
        }
        comboBox.setSelectedItem(currentNode.getValueType());
        comboBox.setBorder(ColumnLayout.COLUMN_PADDING);
        return comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        // Only leaves take the combo's selection; otherwise the node's current value type is
        // returned, so committing a non-leaf edit does not change it.
        return currentNode.isLeaf() ? comboBox.getSelectedItem() : currentNode.getValueType();
    }
}
