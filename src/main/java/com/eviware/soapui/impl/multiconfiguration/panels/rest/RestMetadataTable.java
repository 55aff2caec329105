package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.RestParamsTableColumns;
import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

/**
 * Parameter table for REST API connection parameters. The type column offers the request
 * parameter types; on an editable table a click in the encoded column toggles URL encoding of the
 * row (the model never opens an editor for that column).
 */
public class RestMetadataTable extends BaseMetadataTable {

    public RestMetadataTable(TableModel restMetadataTableModel) {
        super(restMetadataTableModel);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggleEncoding(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
            }
        });
    }

    @Override
    protected String[] getParameterTypeNames() {
        return RestParameterType.getEditableApiConnectionNames();
    }

    private void toggleEncoding(int row, int column) {
        if (row < 0 || column < 0 || getColumnCount() <= RestParamsTableColumns.ENCODED.getIndex()) {
            return;
        }
        if (!(getModel() instanceof RestMetadataTableModel) || !((RestMetadataTableModel) getModel()).isEditable()) {
            return;
        }
        int modelColumn = convertColumnIndexToModel(column);
        if (modelColumn == RestParamsTableColumns.ENCODED.getIndex()) {
            // The model flips the flag whatever value is passed.
            int modelRow = convertRowIndexToModel(row);
            getModel().setValueAt(getModel().getValueAt(modelRow, modelColumn), modelRow, modelColumn);
        }
    }
}
