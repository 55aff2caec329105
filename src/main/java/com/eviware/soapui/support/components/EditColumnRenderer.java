package com.eviware.soapui.support.components;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a table column as a clickable caption. A click on a cell of that column edits the cell's
 * value when it is an EditColumn; the pointer is a hand over the column.
 */
public class EditColumnRenderer extends DefaultTableCellRenderer {

    /**
     * A cell value that can be edited from the edit column.
     */
    public interface EditColumn {

        void edit();
    }

    private final JTable table;
    private final int column;
    private final String caption;
    private final MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && isEditColumn(e)) {
                Object value = table.getValueAt(row, table.columnAtPoint(e.getPoint()));
                if (value instanceof EditColumn) {
                    ((EditColumn) value).edit();
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            table.setCursor(isEditColumn(e) ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
        }
    };

    public EditColumnRenderer(JTable table, int column, String caption) {
        this.table = table;
        this.column = column;
        this.caption = caption;
        table.addMouseListener(mouseListener);
        table.addMouseMotionListener(mouseListener);
    }

    private boolean isEditColumn(MouseEvent e) {
        int viewColumn = table.columnAtPoint(e.getPoint());
        return viewColumn >= 0 && table.convertColumnIndexToModel(viewColumn) == column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, caption, isSelected, hasFocus, row, column);
        setText("<html><u>" + caption + "</u></html>");
        return this;
    }

    /**
     * Removes the mouse listeners from the table.
     */
    public void release() {
        table.removeMouseListener(mouseListener);
        table.removeMouseMotionListener(mouseListener);
        table.setCursor(Cursor.getDefaultCursor());
    }
}
