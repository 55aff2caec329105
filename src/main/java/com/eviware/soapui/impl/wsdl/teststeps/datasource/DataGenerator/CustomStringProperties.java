package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the custom string generator: the format, text with %FUNCTION(params) macros.
 */
public class CustomStringProperties implements AdditionalProperties {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
