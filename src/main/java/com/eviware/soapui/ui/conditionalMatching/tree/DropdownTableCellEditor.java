/*
 * Edits a row's condition with an operator combo box, offered only on leaf rows. The value passed
 * in is the row's node model, not an operator. The editor keeps that model so getCellEditorValue
 * can return either the picked operator or the existing condition.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.conditionalMatching.ConditionArea;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DropdownTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final SBComboBox<Operator> comboBox;
    private ConditionalMatchingNodeModel currentNode;


    public DropdownTableCellEditor(boolean isSignatureEditor, ConditionArea conditionArea) {
        // Offers only the area's operators whose signature flag matches this editor, and drops
        // SIZE_OF unless the area is BODY.
        this.comboBox = SBComboBoxFactory.medium()
                .items(
                        Arrays.stream(Operator.getOperatorsForArea(conditionArea))
                                .filter(operator -> operator.isSignatureOperator() == isSignatureEditor)
                                .filter(operator -> conditionArea == ConditionArea.BODY || operator != Operator.SIZE_OF)
                                .toArray(Operator[]::new)
                )
                .accessibleName("operator selector")
                .build();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentNode = (ConditionalMatchingNodeModel) value;
        // A non-leaf row gets a blank panel, so no condition can be chosen for it.
        if (!currentNode.isLeaf()) {
            return SBPanel.createNoRadiusPanel();
        }
        comboBox.setSelectedItem(currentNode.getCondition());
        return comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        // For a non-leaf row the current condition is returned unchanged, so writing it back
        // stores the same value.
        return currentNode.isLeaf() ? comboBox.getSelectedItem() : currentNode.getCondition();
    }
}
