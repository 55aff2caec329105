package com.eviware.x.form;

import com.eviware.soapui.support.types.StringToStringMap;

/**
 * A modal dialog holding one or more XForms. Values are read and written by field name across all
 * of its forms.
 */
public interface XFormDialog {

    int OK_OPTION = 1;
    int CANCEL_OPTION = 2;

    /**
     * Shows the dialog modally; true when it was closed with OK.
     */
    boolean show();

    /**
     * Sets the values, shows the dialog and returns the values it ends with; on cancel the given
     * values come back unchanged.
     */
    StringToStringMap show(StringToStringMap values);

    /**
     * OK_OPTION or CANCEL_OPTION, for the last time the dialog was closed.
     */
    int getReturnValue();

    XFormField getFormField(String name);

    String getValue(String name);

    void setValue(String name, String value);

    int getIntValue(String name, int defaultValue);

    void setIntValue(String name, int value);

    boolean getBooleanValue(String name);

    void setBooleanValue(String name, boolean value);

    void setOptions(String name, Object[] values);

    StringToStringMap getValues();

    void setValues(StringToStringMap values);

    void setSize(int width, int height);

    void setResizable(boolean resizable);

    /**
     * Disposes the dialog's window.
     */
    void release();
}
