package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the phone number generator: the template, where each X stands for a digit.
 */
public class PhoneNumberProperties implements AdditionalProperties {
    private String phoneNumberTemplate;

    public String getPhoneNumberTemplate() {
        return phoneNumberTemplate;
    }

    public void setPhoneNumberTemplate(String phoneNumberTemplate) {
        this.phoneNumberTemplate = phoneNumberTemplate;
    }
}
