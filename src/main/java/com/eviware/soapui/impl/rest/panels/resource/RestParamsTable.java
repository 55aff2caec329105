/*
 * Shows the parameters of a property holder in a table whose model reads every cell straight from
 * the holder, so the table keeps no copy of its own. Edits in the table call the holder's setters.
 * Changes to the holder, made here or elsewhere, reach the table through a listener registered in
 * the constructor, which refreshes all rows. Toolbar actions add a parameter with a free name and
 * remove the selected one, and the listener stays on the holder until release is called.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.multiconfiguration.panels.parameters.RestParamsTableColumns;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * An editable table of the parameters of a REST resource, method or request: name, style
 * (query, template, header, matrix, plain), value and whether URL encoding is applied. The table
 * follows changes made to the parameters elsewhere; call {@link #release()} when it is discarded.
 */
public class RestParamsTable extends JPanel {

    private final RestParamsPropertyHolder params;
    private final ParamsTableModel tableModel;
    private final JTable table;
    /**
     * Every add, remove, rename, value change or move redraws all rows, since row indices and
     * names may shift.
     */
    private final TestPropertyListener paramsListener = new TestPropertyListenerAdapter() {
        @Override
        public void propertyAdded(String name) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void propertyRemoved(String name) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void propertyValueChanged(String name, String oldValue, String newValue) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            tableModel.fireTableDataChanged();
        }
    };

    public RestParamsTable(RestParamsPropertyHolder params) {
        super(new BorderLayout());
        this.params = params;
        this.tableModel = new ParamsTableModel();
        this.table = new JTable(tableModel);
        // Single selection, so the remove action always refers to exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The style column is edited with a combo box of every parameter style instead of a text
        // field.
        table.getColumnModel().getColumn(RestParamsTableColumns.TYPE.getIndex())
                .setCellEditor(new DefaultCellEditor(new JComboBox<>(ParameterStyle.values())));

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(new AddParamAction());
        toolbar.add(new RemoveParamAction());

        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // Registered last, once tableModel is assigned, because the listener calls it.
        params.addTestPropertyListener(paramsListener);
    }

    public RestParamsPropertyHolder getParams() {
        return params;
    }

    public JTable getParamsTable() {
        return table;
    }

    public void release() {
        // Without this, the holder keeps a reference to this table and keeps refreshing it after
        // it is discarded.
        params.removeTestPropertyListener(paramsListener);
    }

    private class ParamsTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // Row n is the holder's property at index n, so rows follow the holder's order.
            return params.getPropertyCount();
        }

        @Override
        public int getColumnCount() {
            return RestParamsTableColumns.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return RestParamsTableColumns.of(column).getName();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Boolean makes JTable render the encoding column as a check box; the style column
            // shows style values.
            switch (RestParamsTableColumns.of(column)) {
                case TYPE:
                    return ParameterStyle.class;
                case ENCODED:
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // A read-only parameter locks every column of its row.
            return !params.getPropertyAt(row).isReadOnly();
        }

        @Override
        public Object getValueAt(int row, int column) {
            RestParamProperty param = params.getPropertyAt(row);
            switch (RestParamsTableColumns.of(column)) {
                case NAME:
                    return param.getName();
                case TYPE:
                    return param.getStyle();
                case VALUE:
                    return param.getValue();
                default:
                    // The column shows whether the value is URL encoded when sent.
                    return !param.isDisableUrlEncoding();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            RestParamProperty param = params.getPropertyAt(row);
            switch (RestParamsTableColumns.of(column)) {
                case NAME:
                    // Blank names, the unchanged name and a name already used by another parameter
                    // are all ignored, so a rename never merges two parameters; for example, "
                    // page " is trimmed to "page" and applied only if no "page" exists.
                    String newName = value == null ? "" : value.toString().trim();
                    if (!newName.isEmpty() && !newName.equals(param.getName()) && !params.hasProperty(newName)) {
                        params.renameProperty(param.getName(), newName);
                    }
                    break;
                case TYPE:
                    // Only a ParameterStyle from the combo editor is applied; any other value
                    // leaves the style as it was.
                    if (value instanceof ParameterStyle) {
                        param.setStyle((ParameterStyle) value);
                    }
                    break;
                case VALUE:
                    param.setValue(value == null ? "" : value.toString());
                    break;
                default:
                    // The check box shows encoding as on, so it is inverted here: TRUE enables
                    // encoding, while false or null disables it.
                    param.setDisableUrlEncoding(!Boolean.TRUE.equals(value));
                    break;
            }
            fireTableRowsUpdated(row, row);
        }
    }

    private class AddParamAction extends AbstractAction {
        AddParamAction() {
            super("Add");
            putValue(SHORT_DESCRIPTION, "Adds a parameter");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String name = "param";
            // Tries "param", then "param1", "param2" and so on; with "param" and "param1" taken,
            // the new name is "param2".
            for (int i = 1; params.hasProperty(name); i++) {
                name = "param" + i;
            }
            RestParamProperty param = params.addProperty(name);
            // New parameters always start as query parameters.
            param.setStyle(ParameterStyle.QUERY);
            tableModel.fireTableDataChanged();
            // The last row is selected and its name cell opened, which lands on the new parameter
            // when the holder appends it, so the user can rename it at once.
            int row = params.getPropertyCount() - 1;
            table.getSelectionModel().setSelectionInterval(row, row);
            table.editCellAt(row, RestParamsTableColumns.NAME.getIndex());
        }
    }

    private class RemoveParamAction extends AbstractAction {
        RemoveParamAction() {
            super("Remove");
            putValue(SHORT_DESCRIPTION, "Removes the selected parameter");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int row = table.getSelectedRow();
            // Nothing is removed when no row is selected.
            if (row < 0) {
                return;
            }
            if (table.isEditing()) {
                // An open edit is cancelled rather than committed, so a pending value is not
                // written to a row that is about to go.
                table.getCellEditor().cancelCellEditing();
            }
            // The holder removes by name, so the name is read from the parameter at the selected
            // row.
            params.removeProperty(params.getPropertyAt(row).getName());
            tableModel.fireTableDataChanged();
        }
    }
}
