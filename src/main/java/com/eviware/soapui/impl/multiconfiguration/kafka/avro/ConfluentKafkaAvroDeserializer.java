/*
 * Decodes Avro bytes that carry a schema registry header into generic records. configure must run
 * first, because it sets up the registry client. deserialize then asks that client for the writer
 * schema, using the topic's key or value subject and the id carried in each message.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.avro;

import io.confluent.kafka.serializers.AbstractKafkaSchemaSerDe;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DecoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * Reads Avro records written in the schema registry's wire format: a zero magic byte, the
 * writer schema's registry id, then the Avro binary. The schema is fetched from the registry
 * named by "schema.registry.url".
 */
public class ConfluentKafkaAvroDeserializer extends AbstractKafkaSchemaSerDe implements Deserializer<GenericRecord> {

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        configureClient(configs, isKey);
    }

    @Override
    public GenericRecord deserialize(String topic, byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (buffer.get() != MAGIC_BYTE) {
            throw new SerializationException("Unknown magic byte: the message was not written for a schema registry");
        }
        // The four bytes after the magic byte hold the schema id, read big-endian, so the Avro
        // body starts at offset 5.
        int id = buffer.getInt();
        // For topic "orders" read as a value, the subject is "orders-value".
        String subject = topic + (isKey ? "-key" : "-value");
        try {
            Schema schema = schemaRegistry.getBySubjectAndID(subject, id);
            return new GenericDatumReader<GenericRecord>(schema).read(null,
                    DecoderFactory.get().binaryDecoder(data, buffer.position(), buffer.remaining(), null));
        } catch (IOException e) {
            // Decoding failures reach the Kafka client as its own SerializationException.
            throw new SerializationException("Error deserializing Avro message of schema id " + id, e);
        }
    }
}
