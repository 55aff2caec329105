package com.eviware.soapui.impl.multiconfiguration.kafka;

import java.nio.charset.StandardCharsets;

/**
 * Text forms of the parts of a received Kafka record.
 */
public class KafkaMessageUtils {

    /**
     * Raw bytes are read as UTF-8 text, any other key by its toString. A record without a key
     * gives null.
     */
    public static String getKafkaMessageKeyAsString(Object key) {
        if (key == null) {
            return null;
        }
        if (key instanceof byte[] bytes) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return key.toString();
    }

    /**
     * A header without a value gives an empty string.
     */
    public static String getHeaderValueAsString(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }
}
