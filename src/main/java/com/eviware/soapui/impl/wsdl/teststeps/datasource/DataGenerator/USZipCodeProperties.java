package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the US ZIP code generator: plain ZIP, ZIP+4, or both.
 */
public class USZipCodeProperties implements AdditionalProperties {
    private String format;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
