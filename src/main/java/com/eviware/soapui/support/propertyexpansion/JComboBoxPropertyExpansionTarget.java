/*
 * Lets a combo box receive property expansions: an inserted expansion replaces the selected item
 * with its text, and appended values are joined and selected. The value offered for creating a
 * property comes from the editor when the box is editable, otherwise from the selection, with null
 * read as empty text.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

import java.awt.Point;

import javax.swing.JComboBox;

/**
 * A combo box as target; the expansion becomes its selected value.
 */
public class JComboBoxPropertyExpansionTarget extends AbstractPropertyExpansionTarget {
    private final JComboBox comboBox;

    public JComboBoxPropertyExpansionTarget(JComboBox comboBox, ModelItem contextModelItem) {
        super(contextModelItem);
        this.comboBox = comboBox;
    }

    @Override
    public void insertPropertyExpansion(PropertyExpansion expansion, Point point) {
        comboBox.setSelectedItem(expansion.toString());
    }

    @Override
    public String getValueForCreation() {
        // An editable box may hold typed text that is not yet committed as the selection, so its
        // editor is read instead.
        Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    @Override
    public String appendPropertyExpansionToField(String oldValue, String newValue) {
        String value = (oldValue == null ? "" : oldValue) + (newValue == null ? "" : newValue);
        comboBox.setSelectedItem(value);
        return value;
    }

    @Override
    public String getNameForCreation() {
        return comboBox.getName();
    }
}
