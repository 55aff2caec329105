/*
 * A multi-select list field over a DefaultListModel, wrapped in a scroll pane that serves as the
 * field's component. The value string is built from the selection and split back into it.
 * Listeners hear the joined value after each finished selection change.
 */
package com.eviware.x.form.support;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of options of which any number can be selected. The value is the selected options joined
 * by commas.
 */
public class XFormMultiSelectList extends AbstractSwingXFormField<JScrollPane> implements XFormOptionsField {
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list;

    public XFormMultiSelectList(String[] values) {
        this(new JList<Object>());
        setOptions(values);
    }

    /**
     * The public constructor passes in a new JList so that one list is both wrapped by the scroll
     * pane handed to super and kept in the list field.
     */
    private XFormMultiSelectList(JList<Object> list) {
        super(new CommonJScrollPane(list));
        this.list = list;
        list.setModel(model);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(8);
        list.addListSelectionListener(e -> {
            // Skips the intermediate events of a drag; the old value is not tracked, so listeners
            // get null for it.
            if (!e.getValueIsAdjusting()) {
                fireValueChanged(getValue(), null);
            }
        });
    }

    public JList<Object> getList() {
        return list;
    }

    public void setValue(String value) {
        // Null clears the selection; otherwise the string is split on commas, the reverse of
        // getValue.
        setSelectedOptions(value == null ? new Object[0] : value.split(","));
    }

    public String getValue() {
        // Selected options in list order joined by commas: with options a, b, c and a and c
        // selected, the result is "a,c". No selection gives an empty string.
        StringBuilder value = new StringBuilder();
        for (Object option : list.getSelectedValuesList()) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(option);
        }
        return value.toString();
    }

    public void addItem(Object value) {
        model.addElement(value);
    }

    public Object[] getOptions() {
        return model.toArray();
    }

    /**
     * A null array clears the list.
     */
    public void setOptions(Object[] values) {
        model.clear();
        if (values != null) {
            for (Object value : values) {
                model.addElement(value);
            }
        }
    }

    public Object[] getSelectedOptions() {
        return list.getSelectedValuesList().toArray();
    }

    public void setSelectedOptions(Object[] options) {
        List<Object> selected = List.of(options);
        list.clearSelection();
        for (int c = 0; c < model.size(); c++) {
            // Matches the option itself or its string form, so the string "1" from setValue
            // selects an Integer option 1.
            if (selected.contains(model.get(c)) || selected.contains(String.valueOf(model.get(c)))) {
                list.addSelectionInterval(c, c);
            }
        }
    }

    public int[] getSelectedIndexes() {
        return list.getSelectedIndices();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the scroll pane does not disable the list inside it, so the list is set as
        // well.
        list.setEnabled(enabled);
    }

    @Override
    public boolean isMultiRow() {
        return true;
    }
}
