package com.eviware.soapui.support.components;

/**
 * A form component whose content is read and written as one string value.
 */
public interface JFormComponent {

    void setValue(String value);

    String getValue();
}
