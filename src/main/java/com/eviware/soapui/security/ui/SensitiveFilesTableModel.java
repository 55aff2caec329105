/*
 * Keeps the sensitive files of a scan in a list of its own for an editable two-column table. Edits
 * replace the whole SensitiveFile entry at a row instead of changing it, and each change fires the
 * matching table event. Callers read the result back through getSensitiveFiles, because the list
 * passed in is never changed.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.security.scan.SensitiveFileSecurityScan.SensitiveFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The files of a sensitive file scan as a table of file path and description; both can be edited.
 */
public class SensitiveFilesTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"File", "Description"};

    private final List<SensitiveFile> files;

    public SensitiveFilesTableModel(List<SensitiveFile> files) {
        // Copies the list, so edits made here stay out of the caller's list until they read
        // getSensitiveFiles.
        this.files = new ArrayList<>(files);
    }

    @Override
    public int getRowCount() {
        return files.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SensitiveFile file = files.get(rowIndex);
        // Column 0 is the file path; any other column index gives the description.
        return columnIndex == 0 ? file.name() : file.description();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    /**
     * A blank file path is refused; the row keeps its old path.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        SensitiveFile file = files.get(rowIndex);
        // A null value counts as empty text, so clearing a description stores "".
        String text = value == null ? "" : value.toString();
        if (columnIndex == 0) {
            if (text.trim().isEmpty()) {
                return;
            }
            files.set(rowIndex, new SensitiveFile(text, file.description()));
        } else {
            files.set(rowIndex, new SensitiveFile(file.name(), text));
        }
        // Reached only when a row changed; a refused blank path returns before this line and fires
        // no event.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addFile(String name, String description) {
        files.add(new SensitiveFile(name, description));
        // The new row is always last, for example row 2 when the list has grown to 3 entries.
        fireTableRowsInserted(files.size() - 1, files.size() - 1);
    }

    /**
     * Removes the rows at the given model indexes.
     */
    public void removeRows(int[] rows) {
        // Sorts a clone so the caller's array keeps its order, then removes from the highest index
        // down, so that earlier removals do not shift the rest: [1, 3] removes row 3, then row 1.
        // Indexes outside the list are skipped.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] >= 0 && sorted[i] < files.size()) {
                files.remove(sorted[i]);
            }
        }
        // One event for the whole table, because the removed rows need not be next to each other.
        fireTableDataChanged();
    }

    public List<SensitiveFile> getSensitiveFiles() {
        // Returns a copy, so changing the returned list does not change the table.
        return new ArrayList<>(files);
    }
}
