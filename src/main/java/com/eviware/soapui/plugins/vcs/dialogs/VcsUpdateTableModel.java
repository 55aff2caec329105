/*
 * Table model that lists pending VCS updates, one row each, in four columns: a check box, the
 * matching model item, the change type as text, and a details cell that wraps the update in a
 * ViewableFileChange. All rows start checked. toggleRow flips a row's flag and fires a row update
 * so the view repaints, and isChecked reads the flag back. Model items are looked up from each
 * update's relative path against the project every time a cell is read.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for the Git Update Table
 */
class VcsUpdateTableModel extends DefaultTableModel {

    /**
     * Index 3 matches the "Details" entry in columnNames; the item column (1) and the change
     * column (2) appear only as literals in the switches below.
     */
    public static final int VIEW_CHANGES_COLUMN_INDEX = 3;
    public static final int CHECKBOX_COLUMN_INDEX = 0;
    private final String[] columnNames = new String[]{"", "Item", "Change", "Details"};
    protected List<VcsUpdate> repositoryUpdates;
    private WsdlProjectPro project;
    /**
     * One flag per update, in the same order as the rows; filled in the constructor.
     */
    private final List<Boolean> checkedRows;


    public VcsUpdateTableModel(WsdlProjectPro project, Collection<VcsUpdate> updates) {
        this.project = project;
        setRepositoryUpdates(updates);
        checkedRows = new ArrayList<>();
        for (int i = 0; i < updates.size(); i++) {
            checkedRows.add(true);
        }
    }

    /**
     * An out-of-range row throws from List.set before any event is fired.
     */
    void toggleRow(int row) {
        checkedRows.set(row, !checkedRows.get(row));
        fireTableRowsUpdated(row, row);
    }

    boolean isChecked(int row) {
        return checkedRows.get(row);
    }

    public void setRepositoryUpdates(Collection<VcsUpdate> updates) {
        this.repositoryUpdates = new ArrayList<>(updates);
        fireTableDataChanged();
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Boolean makes a JTable render column 0 as a check box; the ModelItem and ViewableFileChange
     * classes let the table choose renderers registered for those types, and column 2 falls
     * through to String.
     */
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> clazz;
        switch (columnIndex) {
            case CHECKBOX_COLUMN_INDEX: {
                clazz = Boolean.class;
                break;
            }
            case 1: {
                clazz = ModelItem.class;
                break;
            }
            case VIEW_CHANGES_COLUMN_INDEX: {
                clazz = ViewableFileChange.class;
                break;
            }
            default:
                clazz = String.class;
        }

        return clazz;
    }

    /**
     * Column 3 and any other unlisted index reach the default branch, which builds a new
     * ViewableFileChange on every call.
     */
    public Object getValueAt(int row, int column) {
        Object value;
        VcsUpdate vcsUpdate = repositoryUpdates.get(row);
        switch (column) {
            case CHECKBOX_COLUMN_INDEX: {
                value = isChecked(row);
                break;
            }
            case 1: {
                value = getModelItemForUpdate(vcsUpdate);
                break;
            }
            case 2: {
                value = vcsUpdate.getType().toString();
                break;
            }
            default:
                value = new ViewableFileChange(getModelItemForUpdate(vcsUpdate), vcsUpdate);
        }
        return value;
    }

    public int getRowCount() {
        // The field is still null while the DefaultTableModel constructor runs, so any call made
        // from there gets 0 instead of failing.
        return repositoryUpdates == null ? 0 : repositoryUpdates.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * No cell is editable, the check box included, so check state changes only through toggleRow.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public VcsUpdate getUpdate(int row) {
        return repositoryUpdates.get(row);
    }

    protected ModelItem getModelItemForUpdate(VcsUpdate u) {
        return VcsUtils.getModelItemForPath(u.getRelativePath(), project);
    }
}
