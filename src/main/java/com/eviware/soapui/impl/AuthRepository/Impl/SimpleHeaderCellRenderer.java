package com.eviware.soapui.impl.AuthRepository.Impl;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A flat table header cell: header colours of the table style, a grid line below and to the right,
 * and an optional fixed height.
 */
public class SimpleHeaderCellRenderer extends DefaultTableCellRenderer {
    private int height = -1;

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        setForeground(GlobalStyles.Table.HEADER_FOREGROUND_COLOR);
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, GlobalStyles.Table.HEADER_GRID_COLOR));
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return height > 0 ? new Dimension(size.width, height) : size;
    }
}
