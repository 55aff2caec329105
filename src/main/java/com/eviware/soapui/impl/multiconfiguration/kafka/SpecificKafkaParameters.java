package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * The record fields that a parameter of type KAFKA sets, by parameter name.
 */
public enum SpecificKafkaParameters {
    KEY("Key"),
    PARTITION("Partition");

    private final String value;

    SpecificKafkaParameters(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
