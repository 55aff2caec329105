/*
 * Shows a GitPanelHistoryTableModel's commits in a single-selection table with sized date and
 * commit columns. Dates render as "yyyy-MM-dd HH:mm", and hovering a row reads the whole model
 * entry to build an HTML tooltip. The table keeps its own model reference so the tooltip uses full
 * entries rather than the shortened cell values.
 */
package com.eviware.soapui.plugins.vcs.ui.history;

import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The read-only commit list of the Git panel; a row's tooltip gives the whole commit message and
 * id.
 */
@SuppressWarnings("serial")
public class GitPanelHistoryTable extends SBTable {
    private static final int DATE_COLUMN_WIDTH = 130;
    private static final int COMMIT_COLUMN_WIDTH = 70;

    private final GitPanelHistoryTableModel historyModel;

    public GitPanelHistoryTable(GitPanelHistoryTableModel model) {
        super(TableCellSize.SMALL, model);
        this.historyModel = model;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Applies to the date column because the model reports Date.class for it.
        setDefaultRenderer(Date.class, new DateRenderer());
        getColumnModel().getColumn(GitPanelHistoryTableModel.DATE_COLUMN).setPreferredWidth(DATE_COLUMN_WIDTH);
        getColumnModel().getColumn(GitPanelHistoryTableModel.COMMIT_COLUMN).setPreferredWidth(COMMIT_COLUMN_WIDTH);
        // The commit column may grow to twice its preferred width, 140 pixels.
        getColumnModel().getColumn(GitPanelHistoryTableModel.COMMIT_COLUMN).setMaxWidth(COMMIT_COLUMN_WIDTH * 2);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        // rowAtPoint gives -1 below the last row, which yields no tooltip.
        if (row < 0) {
            return null;
        }
        // View rows can differ from model rows when the table is sorted or filtered, so the index
        // is converted.
        var entry = historyModel.getEntry(convertRowIndexToModel(row));
        // Message and id are escaped before the HTML wrap and newlines become line breaks: message
        // "Fix a<b\nmore" becomes "Fix a&lt;b<br>more", followed by two breaks and the id.
        return "<html>" + escape(entry.getCommitMessage()).replace("\n", "<br>") + "<br><br>" + escape(entry.getVersion())
                + "</html>";
    }

    private static String escape(String text) {
        // "&" is replaced first so the entities added for "<" and ">" are not escaped again; null
        // gives an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static class DateRenderer extends DefaultTableCellRenderer {
        /**
         * SimpleDateFormat is not thread-safe, so each renderer owns its instance; it uses the
         * default time zone.
         */
        private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // Non-Date values, including null, pass unchanged to the default renderer.
            Object text = value instanceof Date date ? format.format(date) : value;
            return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        }
    }
}
