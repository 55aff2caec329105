package com.welvitro.ready.logging.table;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell of the packet table in the table colours of the theme; numbers are aligned left like the
 * text beside them.
 */
public class PacketTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        setBackground(isSelected ? GlobalStyles.Table.SELECTED_BACKGROUND_COLOR : GlobalStyles.Table.BACKGROUND_COLOR);
        setForeground(isSelected ? GlobalStyles.Table.SELECTED_FOREGROUND_COLOR : GlobalStyles.Table.FOREGROUND_COLOR);
        return this;
    }
}
