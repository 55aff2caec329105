package com.eviware.x.form;

import com.eviware.soapui.support.types.StringToStringMap;

/**
 * A named page of fields, each looked up by its name.
 */
public interface XForm {

    enum FieldType {
        TEXT, SINGLE_LINE_TEXT, TEXTAREA, PASSWORD, FILE, FOLDER, URL
    }

    String getName();

    XFormTextField addTextField(String name, String description, FieldType type);

    XFormField addCheckBox(String name, String description);

    XFormOptionsField addComboBox(String name, Object[] values, String description);

    XFormField addComponent(String name, XFormField component);

    void addSeparator();

    void setOptions(String name, Object[] values);

    XFormField getFormField(String name);

    /**
     * Same as getFormField.
     */
    XFormField getComponent(String name);

    XFormField[] getFormFields();

    String getComponentValue(String name);

    void setComponentValue(String name, String value);

    /**
     * Sets the fields named in values; names without a field are ignored.
     */
    void setValues(StringToStringMap values);

    StringToStringMap getValues();
}
