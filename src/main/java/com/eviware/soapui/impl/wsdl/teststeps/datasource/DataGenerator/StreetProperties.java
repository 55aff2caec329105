package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the street address generator: whether addresses are kept within a maximum length.
 */
public class StreetProperties implements AdditionalProperties {
    private boolean lengthRestricted;
    private int maxLength = StreetGeneratedValueProvider.MIN_LENGTH;

    public boolean isLengthRestricted() {
        return lengthRestricted;
    }

    public void restrictLength(boolean restrict) {
        this.lengthRestricted = restrict;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Lengths below StreetGeneratedValueProvider.MIN_LENGTH are raised to it, since shorter
     * addresses can not be built.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = Math.max(maxLength, StreetGeneratedValueProvider.MIN_LENGTH);
    }
}
