package com.eviware.soapui.impl.multiconfiguration;

/**
 * The body types a multi-configuration step sends or receives. The config type is the value
 * stored in the step config (the enum name); the display value is shown in the type combo boxes.
 */
public enum MessageType {
    JSON("JSON"),
    JSON_VIA_AVRO("Avro"),
    JSON_VIA_AVRO_CONFLUENT("Avro (Schema Registry)"),
    JSON_VIA_PROTOBUF("Protobuf"),
    JSON_VIA_PROTOBUF_CONFLUENT("Protobuf (Schema Registry)"),
    CUSTOM("Custom"),
    PLAIN_TEXT("Text"),
    FILE_BINARY("File");

    private final String displayValue;

    MessageType(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getConfigType() {
        return name();
    }

    /**
     * The type stored under the given config value, or the default when the value is null or
     * unknown.
     */
    public static MessageType get(String configType, MessageType defaultType) {
        for (MessageType type : values()) {
            if (type.getConfigType().equals(configType)) {
                return type;
            }
        }
        return defaultType;
    }

    /**
     * The type shown under the given display value; null when no type has it.
     */
    public static MessageType getByDisplayValue(String displayValue) {
        for (MessageType type : values()) {
            if (type.displayValue.equals(displayValue)) {
                return type;
            }
        }
        return null;
    }
}
