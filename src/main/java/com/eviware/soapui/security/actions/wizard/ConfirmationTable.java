/*
 * Shows a read-only summary of the generated security scans as a four-column table, with one row
 * per test step listing its scans, parameters and assertions. Rows live in a single list that the
 * inner table model reads on every call, so addRow and clear only change that list and then tell
 * the table to redraw everything. The renderer and the editor both turn a cell's comma-separated
 * text into a wrapped text area, one item per line, inside its own scroll pane.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class ConfirmationTable extends SBPanel {

    private SBXTable table;
    private ConfirmationTableModel tableModel;
    /**
     * Shared backing store: the table model reads it directly, and getData exposes it as a
     * read-only view, so callers also see later additions and clears.
     */
    private ArrayList<ConfirmRowModel> rows = new ArrayList<>();

    public ConfirmationTable() {
        super();
        initTable();
    }

    private void initTable() {
        tableModel = new ConfirmationTableModel();

        setLayout(new BorderLayout());
        table = JTableFactory.getInstance().makeJXTable(tableModel);
        table.setCellSelectionEnabled(false);
        // Every column reports String as its class, so these two defaults apply to all cells.
        table.setDefaultRenderer(String.class, new ConfimationCellRender());
        table.setDefaultEditor(String.class, new ConfirmationCellEditor());
        table.setMaximumSize(new Dimension(1000, 1000));

        add(new CommonJScrollPane(table), BorderLayout.CENTER);
    }

    private class ConfirmationTableModel extends AbstractTableModel {

        String[] columnNames = {"TestStep", "Security Scans", "Parameters", "Assertion"};

        @Override
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports editable so that activating a cell swaps in the editor's
            // scrollable, non-editable text area; setValueAt keeps AbstractTableModel's no-op, so
            // nothing is written back.
            return true;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ConfirmRowModel row = rows.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return row.getTestStep();
                case 1:
                    return row.getSecurityScans();
                case 2:
                    return row.getParameters();
                case 3:
                    return row.getAssertions();
            }
            // Only reached for a column index outside 0 to 3.
            return null;
        }
    }

    public void addRow(ConfirmRowModel confirm) {
        rows.add(confirm);
        // A full data-changed event, rather than an insert event, makes the table re-query every
        // row.
        tableModel.fireTableDataChanged();
    }

    public void clear() {
        rows.clear();
        tableModel.fireTableDataChanged();

    }

    public List<ConfirmRowModel> getData() {
        return Collections.unmodifiableList(rows);
    }


    private class ConfimationCellRender extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
                                                       int column) {
            super.setEnabled(table == null || table.isEnabled());

            JTextArea area = new JTextArea();
            area.setWrapStyleWord(true);
            area.setLineWrap(true);
            area.setColumns(20);
            // Expects a non-null String; each literal comma becomes a comma plus a newline, so
            // "A,B" shows as "A," above "B".
            area.setText(((String) value).replaceAll(",", ",\n"));

            return new CommonJScrollPane(area);
        }
    }


    private class ConfirmationCellEditor extends AbstractCellEditor implements TableCellEditor {

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
            JTextArea area = new JTextArea();
            area.setWrapStyleWord(true);
            area.setLineWrap(true);
            area.setColumns(20);
            area.setText(((String) value).replaceAll(",", ",\n"));
            area.setEditable(false);

            return new CommonJScrollPane(area);
        }

        @Override
        public Object getCellEditorValue() {
            // The text area is never editable and the model ignores written values, so returning
            // null stores nothing.
            return null;
        }
    }

}
