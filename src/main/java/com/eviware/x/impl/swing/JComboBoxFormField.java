/*
 * Combo box form field whose component is the combo itself. It registers the field as the combo's
 * action listener and loads the options. It then fixes the preferred width at 200 while keeping
 * the combo's minimum height.
 */
package com.eviware.x.impl.swing;

import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class JComboBoxFormField extends JBaseComboBoxFormField<JComboBox<?>> {

    public JComboBoxFormField(Object[] values, String name) {
        super(SBComboBoxFactory.medium().accessibleName(name).build());
        ((JComboBox<?>) getComponent()).addActionListener(this);
        setOptions(values);

        JComboBox<?> comboBox = (JComboBox<?>) getComponent();
        // Using the minimum height keeps the combo from growing taller when it gets extra layout
        // space.
        int minHeight = comboBox.getMinimumSize().height;
        comboBox.setPreferredSize(new Dimension(200, minHeight));
    }

    @Override
    public JComboBox<?> getComboBoxComponent() {
        return (JComboBox<?>)getComponent();
    }

}
