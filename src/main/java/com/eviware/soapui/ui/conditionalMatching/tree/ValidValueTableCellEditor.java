/*
 * Edits a row's valid value in a fixed-size text cell, shown only for leaf rows whose condition
 * has an editable validator. The value passed in is the row's node model. getCellEditorValue
 * copies the typed text into that model and returns it, and Node.setValueAt then reads the value
 * back.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ValidValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final int VALID_VALUE_COLUMN_HEIGHT = 28;
    /**
     * The field is 220 wide in normal tables and 370 in signature tables, 28 high in both. It is
     * set as preferred, minimum and maximum size, so the layout cannot resize it.
     */
    private static final Dimension VALID_VALUE_COLUMN_DIMENSION = new Dimension(220, VALID_VALUE_COLUMN_HEIGHT);
    private static final Dimension SIGNATURE_EDITOR_VALID_VALUE_COLUMN_DIMENSION = new Dimension(370, VALID_VALUE_COLUMN_HEIGHT);


    private final JPanel panel = SBPanel.createNoRadiusPanel();
    private SBTextCell textCell;
    private ConditionalMatchingNodeModel currentConditionalMatchNode;
    private final boolean isSignatureTable;


    public ValidValueTableCellEditor(boolean isSignatureTable) {
        this.isSignatureTable = isSignatureTable;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentConditionalMatchNode = (ConditionalMatchingNodeModel) value;
        // Rows that are not leaves, or whose condition is missing or has a non-editable validator,
        // get a blank panel.
        if (!currentConditionalMatchNode.isLeaf() || !isEditable()) {
            return new SBPanel();
        }
        return buildTextField();
    }

    private boolean isEditable() {
        // A row with no condition yet counts as not editable.
        if (currentConditionalMatchNode.getCondition() == null) {
            return false;
        }
        return currentConditionalMatchNode.getCondition().getValidator().isEditable();
    }

    private Component buildTextField() {
        SBPanel panel = new SBPanel(new GridBagLayout());
        // A zero arc radius gives the panel square corners so it fills the cell.
        panel.setArcRadius(0);
        var textCellDimension = isSignatureTable ? SIGNATURE_EDITOR_VALID_VALUE_COLUMN_DIMENSION : VALID_VALUE_COLUMN_DIMENSION;
        // A new text cell is built for each edit, prefilled with the stored valid value.
        textCell = SBTextCellFactory.createTextCellWithText(currentConditionalMatchNode.getValidValue()).build();
        textCell.setPreferredSize(textCellDimension);
        textCell.setMaximumSize(textCellDimension);
        textCell.setMinimumSize(textCellDimension);
        textCell.setBorder(BorderFactory.createEmptyBorder());
        panel.add(textCell);
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // The null check skips the copy when no text field has been built yet. The returned model
        // is the same object that was passed in.
        if (currentConditionalMatchNode.isLeaf() && textCell != null) {
            currentConditionalMatchNode.setValidValue(textCell.getText());
        }
        return currentConditionalMatchNode;
    }

}
