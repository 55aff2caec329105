// Stands in for the Confluent schema registry client (io.confluent:kafka-schema-registry-client), not served by the registry.
package io.confluent.kafka.schemaregistry.client;

import java.io.IOException;

import org.apache.avro.Schema;

public interface SchemaRegistryClient {

    SchemaMetadata getLatestSchemaMetadata(String subject) throws IOException;

    Schema getBySubjectAndID(String subject, int id) throws IOException;
}
