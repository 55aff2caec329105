package com.eviware.soapui.impl.wsdl.panels.assertions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * One-column model of the category list of the add-assertion dialog. Each row is a map entry of
 * category name to the number of assertions the current search shows in it (0 without search).
 */
public class AssertionCategoriesTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Category name to visible match count, in display order; the search listener updates the
     * counts in place.
     */
    Map<String, Integer> listEntriesSet = new LinkedHashMap<>();

    public void setListEntriesSet(Map<String, Integer> listEntries) {
        listEntriesSet = new LinkedHashMap<>(listEntries);
        fireTableDataChanged();
    }

    /**
     * The category name shown in the row.
     */
    public String getCategoryAt(int row) {
        return getEntries().get(row).getKey();
    }

    private List<Map.Entry<String, Integer>> getEntries() {
        return new ArrayList<>(listEntriesSet.entrySet());
    }

    @Override
    public int getRowCount() {
        return listEntriesSet.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return "Category";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getEntries().get(rowIndex);
    }
}
