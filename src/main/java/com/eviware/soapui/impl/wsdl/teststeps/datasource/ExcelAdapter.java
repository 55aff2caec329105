package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.welvitro.ready.core.Logging;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Lets a table take part in copy and paste with spreadsheets: the copy key puts the selected
 * cells on the clipboard as tab-separated rows, and the paste key writes tab-separated rows from
 * the clipboard into the table from the selected cell on. Cells beyond the table's edge and cells
 * that are not editable are left out.
 */
public class ExcelAdapter {
    private static final String COPY = "excelAdapterCopy";
    private static final String PASTE = "excelAdapterPaste";

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuMask), COPY);
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, menuMask), PASTE);
        table.getActionMap().put(COPY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        });
        table.getActionMap().put(PASTE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        });
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Puts the selected cells on the clipboard, one line per row and a tab between cells.
     */
    public void copy() {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        if (rows.length == 0 || columns.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int row : rows) {
            for (int c = 0; c < columns.length; c++) {
                Object value = table.getValueAt(row, columns[c]);
                sb.append(value == null ? "" : value.toString());
                if (c < columns.length - 1) {
                    sb.append('\t');
                }
            }
            sb.append('\n');
        }
        StringSelection selection = new StringSelection(sb.toString());
        getClipboard().setContents(selection, selection);
    }

    /**
     * Writes the clipboard's tab-separated rows into the table, starting at the selected cell.
     */
    public void paste() {
        int startRow = Math.max(table.getSelectedRow(), 0);
        int startColumn = Math.max(table.getSelectedColumn(), 0);
        String text;
        try {
            Clipboard clipboard = getClipboard();
            if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                return;
            }
            text = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            Logging.logError(e);
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        String[] lines = text.split("\r?\n", -1);
        int lineCount = lines.length;
        // A trailing line break does not add an empty row.
        if (lineCount > 0 && lines[lineCount - 1].isEmpty()) {
            lineCount--;
        }
        for (int i = 0; i < lineCount; i++) {
            int row = startRow + i;
            if (row >= table.getRowCount()) {
                break;
            }
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length; j++) {
                int column = startColumn + j;
                if (column >= table.getColumnCount()) {
                    break;
                }
                if (table.isCellEditable(row, column)) {
                    table.setValueAt(cells[j], row, column);
                }
            }
        }
    }

    private static Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
