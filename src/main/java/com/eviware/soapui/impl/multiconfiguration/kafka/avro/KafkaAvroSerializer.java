package com.eviware.soapui.impl.multiconfiguration.kafka.avro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

/**
 * Writes each message as an Avro object container holding the one record, with the record's
 * schema in the header, as KafkaAvroDeserializer reads it.
 */
public class KafkaAvroSerializer implements Serializer<GenericRecord> {

    @Override
    public byte[] serialize(String topic, GenericRecord data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataFileWriter<GenericRecord> writer = new DataFileWriter<>(new GenericDatumWriter<GenericRecord>(data.getSchema()))) {
            writer.create(data.getSchema(), out);
            writer.append(data);
        } catch (IOException e) {
            throw new SerializationException("Error serializing Avro message", e);
        }
        return out.toByteArray();
    }
}
