package com.eviware.soapui.support.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of tags: the first column is the tag, which can be renamed in place; further columns
 * (named by subclasses, which may add more) tell where the tag is used and are read-only.
 */
public abstract class TagsTableModel extends AbstractTableModel {
    protected final List<String> columns = new ArrayList<>();

    protected TagsTableModel(String... columnNames) {
        columns.addAll(Arrays.asList(columnNames));
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }
}
