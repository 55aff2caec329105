package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the boolean generator: how true and false are written.
 */
public class BooleanProperties implements AdditionalProperties {
    private BooleanGeneratedValueProvider.BooleanViewType viewType;

    public BooleanGeneratedValueProvider.BooleanViewType getViewType() {
        return viewType;
    }

    public void setViewType(BooleanGeneratedValueProvider.BooleanViewType viewType) {
        this.viewType = viewType;
    }
}
