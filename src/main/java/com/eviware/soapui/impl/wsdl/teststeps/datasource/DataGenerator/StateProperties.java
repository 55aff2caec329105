package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the state generator: the country and whether names or abbreviations are given.
 */
public class StateProperties implements AdditionalProperties {
    private String country;
    private StateProviderSettings.StateFormat format;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public StateProviderSettings.StateFormat getFormat() {
        return format;
    }

    public void setFormat(StateProviderSettings.StateFormat format) {
        this.format = format;
    }
}
