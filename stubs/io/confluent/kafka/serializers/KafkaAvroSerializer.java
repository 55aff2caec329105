// Stands in for the Confluent KafkaAvroSerializer: Avro binary behind the registry's wire format header.
package io.confluent.kafka.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.avro.generic.GenericContainer;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

public class KafkaAvroSerializer extends AbstractKafkaSchemaSerDe implements Serializer<Object> {

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        configureClient(configs, isKey);
    }

    @Override
    public byte[] serialize(String topic, Object data) {
        if (data == null) {
            return null;
        }
        GenericContainer record = (GenericContainer) data;
        // The header carries the subject's latest schema id rather than the record's own schema,
        // whereas the Confluent serializer registers or looks up the record's schema.
        ByteArrayOutputStream out = startRecord(topic);
        try {
            BinaryEncoder encoder = EncoderFactory.get().directBinaryEncoder(out, null);
            new GenericDatumWriter<Object>(record.getSchema()).write(record, encoder);
            encoder.flush();
        } catch (IOException e) {
            throw new SerializationException("Error serializing Avro message", e);
        }
        return out.toByteArray();
    }
}
