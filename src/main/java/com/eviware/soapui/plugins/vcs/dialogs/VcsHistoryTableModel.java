package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.plugins.vcs.HistoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * The model for the VCS history table of the history dialog GUI
 */
@SuppressWarnings("serial")
public class VcsHistoryTableModel extends DefaultTableModel {
    /**
     * Positions matter: getValueAt and getColumnClass use these indexes. Index 1 is the Date
     * column and index 3 is the message column the history dialog reads.
     */
    private final String[] columnNames = new String[]{"Revision", "Date", "User", "Message"};
    private ArrayList<HistoryEntry> entries;

    /**
     * The constructor for the history table model.
     *
     * @param updates The history entries to be shown in the table
     */
    public VcsHistoryTableModel(Collection<HistoryEntry> updates) {
        setRepositoryUpdates(updates);
    }

    /**
     * Replaces the shown history entries
     *
     * @param entries The history entries to be shown in the table
     */
    public void setRepositoryUpdates(Collection<HistoryEntry> entries) {
        // Copying into a new list keeps later changes to the caller's collection out of the table.
        this.entries = new ArrayList<HistoryEntry>(entries);
        fireTableDataChanged();
    }

    /**
     * Returns the column name
     *
     * @return The name of the given column
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns the class of the table cell
     *
     * @param column The index starting with '0' of the column
     * @return Date for the date column, String otherwise
     */
    @Override
    public Class<?> getColumnClass(int column) {
        // Declaring Date here lets the dialog's Date renderer format column 1.
        return (column == 1 ? Date.class : String.class);
    }

    @Override
    public Object getValueAt(int row, int column) {
        HistoryEntry entry = entries.get(row);
        switch (column) {
            case 0:
                return entry.getVersion();
            case 1:
                return entry.getDate();
            case 2:
                return entry.getAuthor();
            case 3:
                return entry.getCommitMessage();
            default:
                throw new IllegalArgumentException("No such column: " + column);
        }
    }

    public int getRowCount() {
        // DefaultTableModel's constructor calls getRowCount before entries is assigned, so a null
        // list must count as zero rows.
        return entries == null ? 0 : entries.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
