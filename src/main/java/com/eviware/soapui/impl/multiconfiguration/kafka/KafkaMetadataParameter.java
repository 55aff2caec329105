package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;

/**
 * A parameter of a Kafka message: a header, a topic path value, or the key or partition.
 */
public class KafkaMetadataParameter extends BaseMetadataParameter {
    private KafkaParameterType type;

    public KafkaMetadataParameter(String name, KafkaParameterType type, String value) {
        super(name, value);
        this.type = type;
    }

    public KafkaParameterType getType() {
        return type;
    }

    public void setType(KafkaParameterType type) {
        this.type = type;
    }
}
