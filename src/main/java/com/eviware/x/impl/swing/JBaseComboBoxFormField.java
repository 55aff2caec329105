/*
 * Adapts a combo box, reached through the subclass's getComboBoxComponent, to the string-valued
 * form field and to the options-field contract. Values cross the boundary as String.valueOf of the
 * selected item, so items of any type are matched and reported by their text. Change events come
 * from actionPerformed, which reports the new selection against the one seen at the previous
 * event. Enabling and tooltips go to both the wrapped component and the combo box, since the two
 * may be different components.
 */
package com.eviware.x.impl.swing;

import com.eviware.x.form.XFormOptionsField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A form field around a combo box; the value is the selected item as a string.
 */
public abstract class JBaseComboBoxFormField<T extends JComponent> extends AbstractSwingXFormField<T>
        implements ActionListener, XFormOptionsField {
    /**
     * The selection seen at the previous action event, reported as the old value at the next one;
     * null before the first event.
     */
    private Object lastSelected;

    protected JBaseComboBoxFormField(T component) {
        super(component);
    }

    public abstract JComboBox<?> getComboBoxComponent();

    public void actionPerformed(ActionEvent e) {
        Object selected = getComboBoxComponent().getSelectedItem();
        fireValueChanged(selected == null ? null : String.valueOf(selected),
                lastSelected == null ? null : String.valueOf(lastSelected));
        lastSelected = selected;
    }

    public void setValue(String value) {
        JComboBox<?> comboBox = getComboBoxComponent();
        // Items are matched by their text, so "3" selects an Integer item 3; with no match the raw
        // string is set as the selected item, which an editable combo box shows and a non-editable
        // one ignores.
        for (int c = 0; c < comboBox.getItemCount(); c++) {
            Object item = comboBox.getItemAt(c);
            if (item != null && String.valueOf(item).equals(value)) {
                comboBox.setSelectedIndex(c);
                return;
            }
        }
        comboBox.setSelectedItem(value);
    }

    public String getValue() {
        Object selected = getComboBoxComponent().getSelectedItem();
        return selected == null ? null : String.valueOf(selected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setOptions(Object[] values) {
        JComboBox comboBox = getComboBoxComponent();
        Object selected = comboBox.getSelectedItem();
        // Null options give an empty model; the previous selection is put back only if it is still
        // among the new values by equals, otherwise the new model's own first item stays selected.
        comboBox.setModel(values == null ? new DefaultComboBoxModel() : new DefaultComboBoxModel(values));
        if (selected != null && values != null && List.of(values).contains(selected)) {
            comboBox.setSelectedItem(selected);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addItem(Object value) {
        ((JComboBox) getComboBoxComponent()).addItem(value);
    }

    public Object[] getOptions() {
        JComboBox<?> comboBox = getComboBoxComponent();
        List<Object> options = new ArrayList<Object>();
        for (int c = 0; c < comboBox.getItemCount(); c++) {
            options.add(comboBox.getItemAt(c));
        }
        return options.toArray();
    }

    public Object[] getSelectedOptions() {
        Object selected = getComboBoxComponent().getSelectedItem();
        // At most one element, since a combo box holds a single selection; empty when nothing is
        // selected.
        return selected == null ? new Object[0] : new Object[]{selected};
    }

    public void setSelectedOptions(Object[] options) {
        // Only the first option is used; an empty array leaves the selection as it is.
        if (options.length > 0) {
            getComboBoxComponent().setSelectedItem(options[0]);
        }
    }

    public int[] getSelectedIndexes() {
        int index = getComboBoxComponent().getSelectedIndex();
        return index < 0 ? new int[0] : new int[]{index};
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getComboBoxComponent().setEnabled(enabled);
    }

    @Override
    public void setToolTip(String tooltip) {
        super.setToolTip(tooltip);
        getComboBoxComponent().setToolTipText(tooltip);
    }
}
