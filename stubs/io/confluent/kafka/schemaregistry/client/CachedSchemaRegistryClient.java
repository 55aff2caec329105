// Stands in for the Confluent CachedSchemaRegistryClient: reads schemas over the registry's REST interface and keeps them by id.
package io.confluent.kafka.schemaregistry.client;

import io.confluent.kafka.schemaregistry.client.rest.RestService;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.avro.Schema;

public class CachedSchemaRegistryClient implements SchemaRegistryClient {

    private final RestService restService;
    private final Map<Integer, Schema> schemasById;

    /**
     * The configs carry the registry's basic auth settings; at most identityMapCapacity parsed
     * schemas are kept.
     */
    public CachedSchemaRegistryClient(RestService restService, int identityMapCapacity, Map<?, ?> configs) {
        this.restService = restService;
        this.restService.configure(configs);
        this.schemasById = Collections.synchronizedMap(new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Schema> eldest) {
                return size() > identityMapCapacity;
            }
        });
    }

    @Override
    public SchemaMetadata getLatestSchemaMetadata(String subject) throws IOException {
        return restService.getLatestVersion(subject);
    }

    @Override
    public Schema getBySubjectAndID(String subject, int id) throws IOException {
        Schema schema = schemasById.get(id);
        if (schema == null) {
            schema = new Schema.Parser().parse(restService.getSchemaById(id, subject));
            schemasById.put(id, schema);
        }
        return schema;
    }
}
