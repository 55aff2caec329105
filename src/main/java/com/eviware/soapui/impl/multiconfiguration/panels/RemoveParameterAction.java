/*
 * Deletes the table's selected row through the table model, which must be a BaseMetadataTableModel
 * for the cast to succeed.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTableModel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Removes the selected parameter row from the target table's model. It starts disabled; the table
 * panel enables it while a row is selected. Once released, the action does nothing.
 */
public class RemoveParameterAction extends AbstractAction implements Releasable {
    private static final String REMOVE_PARAMETER_NAME = "Remove parameter";
    private static final String REMOVE_LABEL = "Remove";

    private final Icon icon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/delete.svg"));

    private JTable table;

    public RemoveParameterAction(JTable targetTable) {
        super(REMOVE_PARAMETER_NAME);
        this.table = targetTable;
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, REMOVE_LABEL);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null table means release has already run.
        if (table == null) {
            return;
        }
        int row = table.getSelectedRow();
        // With no selection the row is -1 and nothing happens. Otherwise the view row is converted
        // to the model row, since sorting or filtering can make the two differ.
        if (row != -1) {
            // Any open cell edit is stopped first, so it is closed before its row leaves the
            // model.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            ((BaseMetadataTableModel) table.getModel()).removeRow(table.convertRowIndexToModel(row));
        }
    }

    @Override
    public void release() {
        // Dropping the reference lets the table be freed while the action object lives on.
        table = null;
    }
}
