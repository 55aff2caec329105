package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.support.components.EditColumnRenderer;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The edit column of the environment services tables: the clickable caption in the link colour,
 * with the padding of the other environment table cells.
 */
public class CustomEditColumnRenderer extends EditColumnRenderer {

    public CustomEditColumnRenderer(JTable table, int column, String caption) {
        super(table, column, caption);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        component.setForeground(GlobalStyles.Common.EXTERNAL_LINK_FOREGROUND);
        if (component instanceof JComponent jComponent) {
            EnvironmentTableUIUtils.setAdditionalBorder(jComponent);
        }
        return component;
    }
}
