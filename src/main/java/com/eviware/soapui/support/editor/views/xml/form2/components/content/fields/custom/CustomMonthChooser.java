/*
 * Month chooser that swaps in a styled combo box sharing the parent's month model and places it,
 * as the editor of a factory-made spinner, on the west side. The overridden getComboBox returns
 * this new combo box instead of the parent's.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom;

import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.toedter.calendar.JMonthChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

public class CustomMonthChooser extends JMonthChooser {
    private JSpinner spinner;
    private JComboBox comboBox;
    private final static int COMBO_WIDTH = 80;


    public CustomMonthChooser() {
        // Read through super so the parent's original combo box supplies the model; at this point
        // this class's override would return the still-unset field.
        JComboBox superComboBox = (JComboBox) super.getComboBox();

        comboBox = SBComboBoxFactory
                .small()
                .model(superComboBox.getModel())
                .accessibleName("Month")
                .itemListener(this)
                .build();

        // The combo's own border is saved before the combo goes into the spinner and is applied
        // again afterwards, while the spinner itself gets no border.
        Border border = comboBox.getBorder();

        spinner = TextFieldFactory.createSpinner(new SpinnerNumberModel());
        spinner.addChangeListener(this);
        spinner.setEditor((JComponent) getComboBox());
        // Keeps the preferred height but fixes the width at 80 pixels.
        comboBox.setPreferredSize(new Dimension(COMBO_WIDTH, (int) comboBox.getPreferredSize().getHeight()));
        spinner.setEditor(comboBox);
        spinner.setBorder(null);
        comboBox.setBorder(border);
        add(spinner, BorderLayout.WEST);
    }

    public Component getSpinner() {
        return spinner;
    }

    @Override
    public Component getComboBox() {
        return comboBox;
    }

}
