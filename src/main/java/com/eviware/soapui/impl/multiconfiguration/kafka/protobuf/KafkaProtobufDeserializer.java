/*
 * Turns Kafka record bytes into JSON text using a protobuf message descriptor taken from the
 * consumer configuration. configure must run before deserialize, and a missing descriptor or a
 * parse failure yields null instead of an exception.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.util.JsonFormat;
import com.welvitro.ready.core.Logging;

import java.util.Map;

import javax.annotation.Nullable;

import org.apache.kafka.common.serialization.Deserializer;

public class KafkaProtobufDeserializer implements Deserializer {

    private Descriptors.Descriptor descriptor;

    @Override
    public void configure(Map configs, boolean isKey) {
        // A key deserializer reads the KEY_SCHEMA entry and a value deserializer reads SCHEMA; if
        // the entry is absent, the descriptor stays null.
        descriptor = (Descriptors.Descriptor) (isKey ? configs.get("KEY_SCHEMA") : configs.get("SCHEMA"));
    }

    @Override
    @Nullable
    public String deserialize(String topic, byte[] data) {
        if (descriptor == null) {
            return null;
        }
        try {
            DynamicMessage message = DynamicMessage.parseFrom(descriptor, data);
            return JsonFormat.printer().preservingProtoFieldNames().print(message);
        } catch (Exception e) {
            Logging.logError(e);
            return null;
        }
    }
}
