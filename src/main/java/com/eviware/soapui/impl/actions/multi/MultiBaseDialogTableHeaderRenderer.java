package com.eviware.soapui.impl.actions.multi;

import com.welvitro.soapui.ui.common.cellrenderer.HeaderCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * The column headers of the source table of the copy and move dialogs: the table header look, in
 * bold.
 */
public class MultiBaseDialogTableHeaderRenderer extends HeaderCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(getFont().deriveFont(Font.BOLD));
        return this;
    }
}
