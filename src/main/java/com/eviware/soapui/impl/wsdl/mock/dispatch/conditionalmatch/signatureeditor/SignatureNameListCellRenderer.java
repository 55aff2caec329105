package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a signature name in a list, with the name as tooltip so that long names can be read. The
 * option entries (All, No Signature) that a filtering list puts before the names are shown in
 * italics, so they are not taken for signatures of that name.
 */
public class SignatureNameListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String name = value == null ? "" : value.toString();
        label.setText(name);
        label.setToolTipText(name.isEmpty() ? null : name);
        if (isOption(name)) {
            label.setFont(label.getFont().deriveFont(Font.ITALIC));
        }
        return label;
    }

    private static boolean isOption(String name) {
        for (SignatureOption option : SignatureOption.values()) {
            if (option.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
