/*
 * Read-only text label used as a form field. setValue and getValue map straight to the label text,
 * and showLabel reports false.
 */
package com.eviware.x.impl.swing;

import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JLabel;

public class SBLabelFormField extends AbstractSwingXFormField<JLabel>{
    public  SBLabelFormField(String label)
    {
        // The label is built empty and then given its text, and its accessible name is set to the
        // same string.
        super(SBLabelFactory.createDefaultLabel("").build());
        getComponent().setText(label);
        this.getComponent().getAccessibleContext().setAccessibleName(label);
    }

    public boolean showLabel()
    {
        return false;
    }
    /**
     * Wraps a label that already exists; no accessible name is set here.
     */
    public  SBLabelFormField(JLabel jLabel)
    {
        super(jLabel);
    }

    public void setValue(String value) {
        getComponent().setText(value);
    }

    public String getValue() {
        return getComponent().getText();
    }
}
