package com.welvitro.soapui.ui.components;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table of name and value properties.
 */
public class PropertiesTable extends JTable {

    /**
     * Renders a property cell with the table's own renderer and gives it the padding of the
     * property tables.
     */
    public static class PropertiesTableCellRenderer implements TableCellRenderer {
        private final TableCellRenderer delegate;

        public PropertiesTableCellRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (component instanceof JComponent jComponent) {
                jComponent.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 6, 0, 6));
            }
            return component;
        }
    }
}
