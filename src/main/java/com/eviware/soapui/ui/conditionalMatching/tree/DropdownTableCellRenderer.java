/*
 * Draws the condition cell as an operator combo box, filtered the same way as in
 * DropdownTableCellEditor so the shown choices match the ones that can be picked. A single combo
 * box is reused for every cell: each call sets its selection to that row's condition before
 * returning it.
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

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DropdownTableCellRenderer implements TableCellRenderer {

    private SBComboBox comboBox;

    public DropdownTableCellRenderer(boolean isSignatureRenderer, ConditionArea conditionArea) {
        comboBox = SBComboBoxFactory.medium()
                .items(
                        Arrays.stream(Operator.getOperatorsForArea(conditionArea))
                                .filter(operator -> operator.isSignatureOperator() == isSignatureRenderer)
                                .filter(operator -> conditionArea == ConditionArea.BODY || operator != Operator.SIZE_OF)
                                .toArray()
                )
                .accessibleName("operator selector")
                .build();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cell value is the row's node model, which carries the condition.
        ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;
        if (!node.isLeaf()) {
            // A non-leaf row shows a blank panel instead of a condition.
            return SBPanel.createNoRadiusPanel();
        }
        comboBox.setSelectedItem(node.getCondition());
        comboBox.setBorder(ColumnLayout.COLUMN_PADDING);
        return comboBox;
    }
}
