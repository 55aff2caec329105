package com.eviware.soapui.impl.multiconfiguration.kafka;

import java.util.Arrays;

/**
 * The kinds of Kafka message parameter: a record header, a value put into a "{name}" placeholder
 * of the topic, or one of the record's own fields (see SpecificKafkaParameters). The name is
 * stored in the step config and shown in the parameter table.
 */
public enum KafkaParameterType {
    HEADER("Header"),
    PATH("Path"),
    KAFKA("Kafka");

    private final String name;

    KafkaParameterType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static String[] getNames() {
        return Arrays.stream(values()).map(KafkaParameterType::getName).toArray(String[]::new);
    }

    /**
     * The type with the given name, or the default when none has it.
     */
    public static KafkaParameterType get(String name, KafkaParameterType defaultType) {
        for (KafkaParameterType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return defaultType;
    }
}
