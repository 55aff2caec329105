package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the UK post code generator: the post code format.
 */
public class UKPostCodesProperties implements AdditionalProperties {
    private String postCodeTemplate;

    public String getPostCodeTemplate() {
        return postCodeTemplate;
    }

    public void setPostCodeTemplate(String postCodeTemplate) {
        this.postCodeTemplate = postCodeTemplate;
    }
}
