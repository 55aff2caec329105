package com.eviware.soapui.tools;

/**
 * A single string value that can be read and written, such as a test property's value.
 */
public interface ValueHolder {
    String getValue();

    void setValue(String value);
}
