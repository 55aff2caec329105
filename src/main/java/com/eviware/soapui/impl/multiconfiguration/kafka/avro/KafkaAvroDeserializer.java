/*
 * Kafka deserializer that turns message bytes into Avro generic records, using a schema object
 * passed in through the consumer config map under the key or the value schema entry, chosen by
 * isKey. configure must run before deserialize; without a schema every message decodes to null.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.avro;

import com.welvitro.ready.core.Logging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.file.DataFileStream;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.kafka.common.serialization.Deserializer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaAvroDeserializer implements Deserializer<GenericRecord> {
    private static final Logger LOG = LogManager.getLogger(KafkaAvroDeserializer.class);

    private Schema schema;

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        schema = isKey ? (Schema) configs.get("KEY_SCHEMA") : (Schema) configs.get("SCHEMA");
    }

    @Override
    public GenericRecord deserialize(String topic, byte[] data) {
        if (schema == null) {
            return null;
        }
        // The bytes are read as an Avro object container stream, not as a bare binary datum, and
        // only its first record is returned; an empty container gives null, and I/O or Avro
        // runtime failures are logged and also give null.
        try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
             DataFileStream<GenericRecord> inputStream = new DataFileStream<>(byteInputStream, new GenericDatumReader<>(schema))) {
            if (inputStream.hasNext()) {
                return inputStream.next();
            }
        } catch (IOException e) {
            Logging.logError(e);
        } catch (AvroRuntimeException e) {
            LOG.error(e.getMessage());
        }
        return null;
    }

}
