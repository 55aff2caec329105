package com.eviware.soapui.support.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.welvitro.ready.ui.components.designkit.combobox.ComboBoxSize;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * A SimpleForm whose fields are bound to properties of a presentation model: edits in a field
 * are written to the bean property and changes of the property show in the field.
 */
public class SimpleBindingForm extends SimpleForm {
    private final PresentationModel<?> presentationModel;

    public SimpleBindingForm(PresentationModel<?> presentationModel) {
        this.presentationModel = presentationModel;
    }

    public PresentationModel<?> getPresentationModel() {
        return presentationModel;
    }

    public SBTextField appendTextField(String propertyName, String label, String tooltip) {
        return appendTextField(propertyName, label, tooltip, defaultTextFieldColumns);
    }

    @Override
    public SBTextField appendTextField(String propertyName, String label, String tooltip, int textFieldColumns) {
        TextField textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        textField.setName(label);
        textField.setColumns(textFieldColumns);
        setToolTip(textField, tooltip);
        Bindings.bind(textField, presentationModel.getModel(propertyName));
        append(label, textField);
        return textField;
    }

    public SBTextArea appendTextArea(String propertyName, String label, String tooltip) {
        SBTextArea textArea = SBTextAreaFactory.createTextArea().build();
        textArea.setRows(4);
        setToolTip(textArea, tooltip);
        Bindings.bind(textArea, presentationModel.getModel(propertyName));
        append(label, new CommonJScrollPane(textArea));
        return textArea;
    }

    public JCheckBox appendCheckBox(String propertyName, String label, String tooltip) {
        JCheckBox checkBox = ButtonFactory.createCheckBox(label);
        setToolTip(checkBox, tooltip);
        Bindings.bind(checkBox, presentationModel.getModel(propertyName));
        append(checkBox);
        return checkBox;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JComboBox appendComboBox(String propertyName, String label, Object[] values, String tooltip) {
        JComboBox comboBox = SBComboBoxFactory.medium().model(new ComboBoxAdapter(values, presentationModel.getModel(propertyName)))
                .accessibleName(label).build();
        setToolTip(comboBox, tooltip);
        return append(label, comboBox);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JComboBox appendComboBox(String propertyName, String label, Object[] values, String tooltip, ComboBoxSize size) {
        JComboBox comboBox = SBComboBoxFactory.medium().model(new ComboBoxAdapter(values, presentationModel.getModel(propertyName)))
                .accessibleName(label).size(size).build();
        setToolTip(comboBox, tooltip);
        return append(label, comboBox);
    }

    /**
     * A bound form on the given FormLayout column specs, framed by the given border.
     */
    public SimpleBindingForm(PresentationModel<?> presentationModel, String columnSpecs, javax.swing.border.Border border) {
        super(columnSpecs, border);
        this.presentationModel = presentationModel;
    }
}
