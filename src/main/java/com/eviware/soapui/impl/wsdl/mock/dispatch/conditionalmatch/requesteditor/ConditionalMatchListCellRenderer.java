package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a conditional match in a list by its name, with the response it sends as tooltip.
 */
public class ConditionalMatchListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ConditionalMatchModelConfig match) {
            label.setText(match.getName());
            label.setToolTipText(match.getResponseName() == null ? null : "Responds with [" + match.getResponseName() + "]");
        }
        return label;
    }
}
