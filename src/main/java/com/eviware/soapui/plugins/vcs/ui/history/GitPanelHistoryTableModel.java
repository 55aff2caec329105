/*
 * Adapts a list of HistoryEntry objects to a four-column Swing table model. getValueAt shortens
 * what it shows (first line of the message, first seven characters of the id), while getEntry
 * hands out the whole entry for tooltips. The list is copied on construction and never changed
 * afterwards, so row count and order stay fixed.
 */
package com.eviware.soapui.plugins.vcs.ui.history;

import com.eviware.soapui.plugins.vcs.HistoryEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The latest commits of a project as the Git panel lists them: message, author, date and the
 * short commit id.
 */
@SuppressWarnings("serial")
public class GitPanelHistoryTableModel extends AbstractTableModel {
    /**
     * These indexes must match positions in COLUMN_NAMES; the table also uses DATE_COLUMN and
     * COMMIT_COLUMN to size its columns.
     */
    public static final int MESSAGE_COLUMN = 0;
    public static final int AUTHOR_COLUMN = 1;
    public static final int DATE_COLUMN = 2;
    public static final int COMMIT_COLUMN = 3;
    private static final String[] COLUMN_NAMES = {"Message", "Author", "Date", "Commit"};
    private static final int SHORT_ID_LENGTH = 7;

    private final List<HistoryEntry> entries;

    public GitPanelHistoryTableModel(List<HistoryEntry> entries) {
        // Copying keeps later changes to the caller's list from altering the rows the table
        // already knows.
        this.entries = new ArrayList<>(entries);
    }

    public HistoryEntry getEntry(int row) {
        return entries.get(row);
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Date.class lets the table pick its date renderer for this column.
        return column == DATE_COLUMN ? Date.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        HistoryEntry entry = entries.get(row);
        switch (column) {
            case MESSAGE_COLUMN:
                return firstLine(entry.getCommitMessage());
            case AUTHOR_COLUMN:
                return entry.getAuthor();
            case DATE_COLUMN:
                return entry.getDate();
            case COMMIT_COLUMN:
                String version = entry.getVersion();
                // An id longer than seven characters is cut, so a 40-character hash shows its
                // first 7; a shorter or null id is returned as it is.
                return version != null && version.length() > SHORT_ID_LENGTH ? version.substring(0, SHORT_ID_LENGTH) : version;
            default:
                // Only indexes 0 to 3 are valid, matching getColumnCount.
                throw new IllegalArgumentException("No such column: " + column);
        }
    }

    private static String firstLine(String message) {
        if (message == null) {
            return "";
        }
        int end = message.indexOf('\n');
        // Only text before the first newline is kept, then trimmed: "  Fix login\n\nDetails" gives
        // "Fix login"; a "\r" before the newline is removed by trim as well.
        return (end < 0 ? message : message.substring(0, end)).trim();
    }
}
