package com.eviware.x.form;

/**
 * One named value in an XForm. Values are always exchanged as strings; listeners hear every
 * change made through the user interface.
 */
public interface XFormField {

    void setValue(String value);

    String getValue();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setToolTip(String tooltip);

    void addFormFieldListener(XFormFieldListener listener);

    void removeFormFieldListener(XFormFieldListener listener);

    void addFormFieldValidator(XFormFieldValidator validator);

    void removeFormFieldValidator(XFormFieldValidator validator);

    /**
     * Enables the given field while this field holds the given value, and disables it otherwise.
     */
    void addComponentEnabler(XFormField field, String value);

    void setRequired(boolean required, String message);

    boolean isRequired();

    /**
     * Runs the required check and every validator; returns null when the value passes them all.
     */
    ValidationMessage[] validate();

    /**
     * Sets a named property of the field's component, such as "component", "preferredSize" or
     * "enabled".
     */
    void setProperty(String name, Object value);

    boolean isMultiRow();
}
