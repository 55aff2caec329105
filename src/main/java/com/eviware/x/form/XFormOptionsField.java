/*
 * A field over an option list, selected by value and read as values or indexes.
 */
package com.eviware.x.form;

public interface XFormOptionsField extends XFormField {

    void addItem(Object value);

    Object[] getOptions();

    void setOptions(Object[] values);

    Object[] getSelectedOptions();

    void setSelectedOptions(Object[] options);

    int[] getSelectedIndexes();
}
