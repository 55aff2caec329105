// Stands in for the Confluent serializers' AbstractKafkaSchemaSerDe: the registry client and the wire format header.
package io.confluent.kafka.serializers;

import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;

public abstract class AbstractKafkaSchemaSerDe {

    protected static final byte MAGIC_BYTE = 0x0;

    protected SchemaRegistryClient schemaRegistry;
    protected boolean isKey;

    protected void configureClient(Map<String, ?> configs, boolean isKey) {
        this.isKey = isKey;
        RestService restService = new RestService(new UrlList(String.valueOf(configs.get("schema.registry.url"))));
        schemaRegistry = new CachedSchemaRegistryClient(restService, 1000, configs);
    }

    /**
     * The record is written with the latest schema of the topic's subject ("orders-value",
     * "orders-key"); the stream starts with the magic byte and that schema's id.
     */
    protected ByteArrayOutputStream startRecord(String topic) {
        String subject = topic + (isKey ? "-key" : "-value");
        try {
            int id = schemaRegistry.getLatestSchemaMetadata(subject).getId();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(MAGIC_BYTE);
            out.write(ByteBuffer.allocate(4).putInt(id).array());
            return out;
        } catch (IOException e) {
            throw new SerializationException("Error retrieving the schema of subject " + subject, e);
        }
    }
}
