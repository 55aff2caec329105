package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the value-from-set generator: the values, and whether they are given in order.
 */
public class ValueFromSetProperties implements AdditionalProperties {
    private boolean sequence;
    private String[] strings;

    public boolean isSequence() {
        return sequence;
    }

    public void setSequence(boolean sequence) {
        this.sequence = sequence;
    }

    public String[] getStrings() {
        return strings;
    }

    public void setStrings(String[] strings) {
        this.strings = strings;
    }
}
