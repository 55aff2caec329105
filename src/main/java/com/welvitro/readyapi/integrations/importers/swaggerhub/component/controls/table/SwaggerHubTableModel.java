/*
 * Adapts a list of SwaggerApiDescriptionEntry objects to a Swing table of five fixed columns, and
 * reads cells straight from the entries instead of from DefaultTableModel's own row storage. Only
 * the version column can be edited. getValueAt builds a fresh DefaultVersionComboBoxModel on each
 * read, the cell editor edits that model, and setValueAt copies its selected item back onto the
 * entry. setTableData swaps the whole list and notifies the table, and a null list shows as zero
 * rows.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.plugins.vcs.ui.history.GitPanelHistoryTableModel;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.NAME_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.OWNER_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.SPEC_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.UPDATED_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.VERSION_COLUMN;
import static com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableColumns.of;

public class SwaggerHubTableModel extends DefaultTableModel {
    private static final MessageSupport messages = MessageSupport.getMessages(GitPanelHistoryTableModel.class);
    /**
     * Backing rows, where table row n maps to entries.get(n); null is allowed and means an empty
     * table.
     */
    private List<SwaggerApiDescriptionEntry> entries;
    /**
     * getColumnName indexes this array, while getValueAt and getColumnClass go through
     * SwaggerHubTableColumns.of, so the two orders have to agree for each header to sit over the
     * right data.
     */
    private static final SwaggerHubTableColumns[] columns = {
            NAME_COLUMN,
            OWNER_COLUMN,
            SPEC_COLUMN,
            VERSION_COLUMN,
            UPDATED_COLUMN,
    };

    public SwaggerHubTableModel(List<SwaggerApiDescriptionEntry> entries) {
        this.entries = entries;
    }

    List<SwaggerApiDescriptionEntry> getEntries() {
        return entries;
    }

    public SwaggerApiDescriptionEntry getTableRowData(int rowIndex) {
        return entries.get(rowIndex);
    }

    public void setTableData(List<SwaggerApiDescriptionEntry> entries) {
        this.entries = entries;
        // Notifies listeners so the table re-reads the row count and every cell from the new list.
        fireTableDataChanged();
    }

    /**
     * Registers each header name with the DefaultTableModel superclass, one per element of
     * columns, in array order.
     */
    public void addColumns() {
        for (SwaggerHubTableColumns column : columns) {
            addColumn(column.getName());
        }
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].getName();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        SwaggerHubTableColumns contentView = SwaggerHubTableColumns.of(column);
        switch (contentView) {
            case NAME_COLUMN:
                return String.class;
            case OWNER_COLUMN:
                return String.class;
            case SPEC_COLUMN:
                return String.class;
            case VERSION_COLUMN:
                // The version cell holds a combo box model rather than a string, so the renderers
                // and editors for this column receive the model itself.
                return DefaultVersionComboBoxModel.class;
            case UPDATED_COLUMN:
                return Date.class;
            default:
                return getValueAt(0, column).getClass();
        }
    }

    SwaggerApiDescriptionEntry getEntry(int index) {
        return entries.get(index);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Edits are allowed only in the version column; every other column is read-only in every
        // row.
        if (column == VERSION_COLUMN.getIndex()) {
            return true;
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SwaggerHubTableColumns contentView = SwaggerHubTableColumns.of(columnIndex);
        switch (contentView) {
            case NAME_COLUMN:
                return entries.get(rowIndex).getSpecName();
            case OWNER_COLUMN:
                return entries.get(rowIndex).getOwner();
            case SPEC_COLUMN:
                return entries.get(rowIndex).getOasVersion();
            // The selected version falls back to the entry's default when none has been picked
            // yet. For example, versions {1.0, 2.0} with default 2.0 and no selection give a model
            // with 2.0 selected. Each call builds a new model, so a change made to it reaches the
            // entry only through setValueAt.
            case VERSION_COLUMN:
                return createVersionModel(entries.get(rowIndex).getVersions(),
                        entries.get(rowIndex).getSelectedVersion() == null ? entries.get(rowIndex).getDefaultVersion() :
                                entries.get(rowIndex).getSelectedVersion(), entries.get(rowIndex).getDefaultVersion());
            case UPDATED_COLUMN:
                return entries.get(rowIndex).getUpdated();

            default:
                throw new IllegalArgumentException("Unable to reach the value in the Swagger table.");

        }
    }

    private DefaultVersionComboBoxModel createVersionModel(String[] versionList, String version, String defaultVersion) {
        DefaultVersionComboBoxModel model = new DefaultVersionComboBoxModel(versionList, defaultVersion);
        model.setSelectedItem(version);
        return model;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // The table passes the editor's value here once editing stops. Only a
        // DefaultVersionComboBoxModel in the version column changes the entry; any other value is
        // ignored, but the cell is still repainted.
        if (VERSION_COLUMN == of(columnIndex)) {
            if (value instanceof DefaultVersionComboBoxModel) {
                DefaultVersionComboBoxModel model = (DefaultVersionComboBoxModel) value;
                entries.get(rowIndex).setSelectedVersion((String) model.getSelectedItem());
            }
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public int getRowCount() {
        // A null list from the constructor or from setTableData counts as empty.
        if (entries == null) {
            return 0;
        }
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }
}
