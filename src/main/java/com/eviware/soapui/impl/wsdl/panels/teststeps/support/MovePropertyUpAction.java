/*
 * Works from the table's selection: the selected view row and the row shown above it become model
 * rows, the move goes either through the holder and its table model or through the plain row
 * model, and the selection is then put on the moved row's new view position.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Moves the property selected in a properties table one row up. A table over a property holder
 * moves the property in its holder; a plain table model just moves the row. The selection
 * follows the moved row.
 */
public class MovePropertyUpAction extends AbstractAction {
    private final JTable propertiesTable;

    public MovePropertyUpAction(JTable propertiesTable, String hint) {
        this.propertiesTable = propertiesTable;
        putValue(SMALL_ICON, ImagePath.themed("/up_arrow.svg"));
        putValue(SHORT_DESCRIPTION, hint);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int viewRow = propertiesTable.getSelectedRow();
        // Row 0 has nothing above it and -1 means no selection; both leave the table unchanged.
        if (viewRow <= 0) {
            return;
        }
        // Editing is stopped first so a pending cell value is committed before its row moves.
        if (propertiesTable.isEditing()) {
            propertiesTable.getCellEditor().stopCellEditing();
        }

        int row = propertiesTable.convertRowIndexToModel(viewRow);
        // The target is the model row shown just above, so with a sorted table view rows 3 and 2
        // may be model rows 5 and 1.
        int targetRow = propertiesTable.convertRowIndexToModel(viewRow - 1);
        TableModel model = propertiesTable.getModel();
        if (model instanceof DefaultPropertyHolderTableModel holderModel
                && holderModel.getHolder() instanceof MutableTestPropertyHolder mutableHolder) {
            TestPropertyHolder holder = holderModel.getHolder();
            String name = holder.getPropertyAt(row).getName();
            mutableHolder.moveProperty(name, targetRow);
            // The table model is told separately, by offset targetRow - row; moving from model row
            // 4 to 3 gives -1.
            holderModel.moveProperty(name, row, targetRow - row);
        } else if (model instanceof DefaultTableModel tableModel) {
            tableModel.moveRow(row, row, targetRow);
        } else {
            // No other kind of model is moved, so the selection stays as it was.
            return;
        }

        // The property now sits at targetRow in the model; its view row is looked up again because
        // sorting may show it elsewhere.
        int newViewRow = propertiesTable.convertRowIndexToView(targetRow);
        if (newViewRow != -1) {
            propertiesTable.setRowSelectionInterval(newViewRow, newViewRow);
            propertiesTable.scrollRectToVisible(propertiesTable.getCellRect(newViewRow, 0, true));
        }
    }
}
