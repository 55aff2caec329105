/*
 * Year chooser that replaces the inherited spinner with one made by the shared text-field factory,
 * reuses the inherited text field as the spinner's editor, and keeps that field's text in the
 * standard enabled colour.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields.custom;

import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.toedter.calendar.JYearChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.SpinnerNumberModel;

public class CustomJYearChooser extends JYearChooser {

    public CustomJYearChooser() {
        super();

        setSpinner();
    }

    // Sets a spinner that uses our text field
    public void setSpinner() {
        spinner = TextFieldFactory.createSpinner(new SpinnerNumberModel());
        spinner.setEditor(textField);
        // Registering this chooser passes spinner steps into the inherited change handling.
        spinner.addChangeListener(this);
        add(spinner, BorderLayout.CENTER);

        darkGreen = GlobalColors.EUCALYPTUS;

        textField.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
        textField.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        textField.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
    }
}
