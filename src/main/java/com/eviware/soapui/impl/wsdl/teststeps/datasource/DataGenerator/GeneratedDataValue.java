package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * A source of generated values for one data generator property.
 */
public interface GeneratedDataValue {
    /**
     * The next value of the property, which repeats the previous one while the provider is told to
     * duplicate each value.
     */
    String getValue();

    /**
     * A freshly generated value, never a repetition.
     */
    String getNewValue();
}
