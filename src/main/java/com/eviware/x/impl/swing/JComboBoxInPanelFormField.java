/*
 * Works like the plain combo field but wraps the combo in a vertically laid out panel, which
 * becomes the form component. The field is passed in as the combo's action listener when the combo
 * is built. getComboBoxComponent reaches the combo again as the panel's first child.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.VerticalLayout;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class JComboBoxInPanelFormField extends JBaseComboBoxFormField<JPanel> {

    JComboBoxInPanelFormField(Object[] values, String name) {
        super(new SBPanel());
        JComboBox<?> comboBox = SBComboBoxFactory
                .medium()
                .accessibleName(name)
                .actionListener(this)
                .build();

        // The combo must stay the panel's first child because getComboBoxComponent reads child
        // index 0.
        getComponent().add(comboBox);
        getComponent().setLayout(new VerticalLayout(0, 2));

        setOptions(values);

        // Fixes the width at 200 and keeps the minimum height.
        int minHeight = comboBox.getMinimumSize().height;
        comboBox.setPreferredSize(new Dimension(200, minHeight));
    }

    @Override
    public JComboBox<?> getComboBoxComponent() {
        return (JComboBox<?>) getComponent().getComponent(0);
    }

}
