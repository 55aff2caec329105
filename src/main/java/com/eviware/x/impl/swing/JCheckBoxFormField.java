/*
 * Binds a check box to a "true" or "false" string value and reports every toggle as a change from
 * the opposite state.
 */
package com.eviware.x.impl.swing;

import com.welvitro.soapui.ui.components.ButtonFactory;

import javax.swing.JCheckBox;

/**
 * A check box field whose value is "true" or "false".
 */
public class JCheckBoxFormField extends AbstractSwingXFormField<JCheckBox> {

    public JCheckBoxFormField(String label) {
        super(ButtonFactory.createCheckBox(label));
        getComponent().addItemListener(e -> {
            String value = String.valueOf(getComponent().isSelected());
            // The old value is the negation of the new one, because an item event marks a flip:
            // ticking gives new "true", old "false".
            fireValueChanged(value, String.valueOf(!getComponent().isSelected()));
        });
    }

    public void setValue(String value) {
        // Null or anything but "true" (ignoring case) unticks the box.
        getComponent().setSelected(Boolean.parseBoolean(value));
    }

    public String getValue() {
        return String.valueOf(getComponent().isSelected());
    }
}
