package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the social security number generator: the country whose format is used.
 */
public class SSNProperties implements AdditionalProperties {
    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
