/*
 * Pairs a message type with raw text; the publish model keeps one for the record key and one for
 * the value.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.MessageType;

public class KafkaValueModel {

    private MessageType type;
    private String value;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
