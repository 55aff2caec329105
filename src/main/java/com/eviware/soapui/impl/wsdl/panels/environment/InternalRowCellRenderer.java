package com.eviware.soapui.impl.wsdl.panels.environment;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the value cells of the environment tables: the table's selection colours for selected
 * rows, the table colours otherwise, and the padding of environment table cells.
 */
public class InternalRowCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected) {
            component.setBackground(GlobalStyles.Table.SELECTED_BACKGROUND_COLOR);
            component.setForeground(GlobalStyles.Table.SELECTED_FOREGROUND_COLOR);
        } else {
            component.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
            component.setForeground(GlobalStyles.Table.FOREGROUND_COLOR);
        }
        if (component instanceof JComponent jComponent) {
            EnvironmentTableUIUtils.setAdditionalBorder(jComponent);
        }
        return component;
    }
}
