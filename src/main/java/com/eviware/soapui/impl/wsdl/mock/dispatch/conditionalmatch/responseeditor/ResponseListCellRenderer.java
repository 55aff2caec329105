package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.config.RESTMockResponseConfig;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a response of a REST virtual action in a list by its name; the empty entry stands for the
 * default response of the action.
 */
public class ResponseListCellRenderer extends DefaultListCellRenderer {
    public static final String DEFAULT_RESPONSE_LABEL = "Virtual Action Default";

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value == null) {
            label.setText(DEFAULT_RESPONSE_LABEL);
        } else if (value instanceof RESTMockResponseConfig response) {
            label.setText(response.getName());
        }
        return label;
    }
}
