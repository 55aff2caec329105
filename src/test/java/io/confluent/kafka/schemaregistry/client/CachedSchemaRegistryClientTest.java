/*
 * Starts a JDK HttpServer on a free local port that answers two registry paths with fixed JSON and
 * any other path with a 404 error body, then points a CachedSchemaRegistryClient at it with
 * basic-auth user info. The test checks the subject's latest metadata, the schema looked up by id,
 * the Authorization header the server saw last, and the bytes a KafkaAvroSerializer writes for a
 * one-field record. The server is stopped in finally so that a failed assertion does not leave it
 * running.
 */
package io.confluent.kafka.schemaregistry.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;
import io.confluent.kafka.serializers.KafkaAvroSerializer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericData;
import org.junit.jupiter.api.Test;

/**
 * The schema registry replacement against a registry served on this machine: the latest schema
 * of a subject, the schema by id, and a record in the registry's wire format.
 */
class CachedSchemaRegistryClientTest {

    private static final String SCHEMA = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":[{\"name\":\"id\",\"type\":\"int\"}]}";

    @Test
    void readsSchemasAndWritesWireFormat() throws Exception {
        // The schema goes into the answers as a JSON string value, so its quotes are escaped and
        // the whole text is wrapped in quotes.
        String quoted = "\"" + SCHEMA.replace("\"", "\\\"") + "\"";
        Map<String, String> answers = Map.of(
                "/subjects/orders-value/versions/latest", "{\"subject\":\"orders-value\",\"version\":3,\"id\":7,\"schema\":" + quoted + "}",
                "/schemas/ids/7", "{\"schema\":" + quoted + "}");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A one-element array lets the handler lambda store the last Authorization header, because
        // a captured local variable cannot be reassigned.
        String[] authorization = new String[1];
        server.createContext("/", exchange -> {
            authorization[0] = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = answers.getOrDefault(exchange.getRequestURI().getPath(), "{\"error_code\":40401,\"message\":\"Subject not found\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The status follows the same lookup as the body: 200 for a known path, 404 with the
            // error body for any other.
            exchange.sendResponseHeaders(answers.containsKey(exchange.getRequestURI().getPath()) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort();
            Properties properties = new Properties();
            properties.setProperty("schema.registry.basic.auth.user.info", "user:pw");
            properties.setProperty("basic.auth.credentials.source", "USER_INFO");
            // The 1 is the client's cache capacity; the properties make it send "user:pw" as
            // basic-auth credentials.
            SchemaRegistryClient client = new CachedSchemaRegistryClient(new RestService(new UrlList(url)), 1, properties);

            SchemaMetadata metadata = client.getLatestSchemaMetadata("orders-value");
            assertEquals(7, metadata.getId());
            // Neither answer carries a schemaType, so the expected AVRO is the type the client
            // assumes when none is given.
            assertEquals("AVRO", metadata.getSchemaType());
            Schema schema = client.getBySubjectAndID("orders-value", metadata.getId());
            assertEquals("Order", schema.getName());
            // This is "Basic " followed by the Base64 of the configured "user:pw", as recorded
            // from the last request the server handled.
            assertEquals("Basic dXNlcjpwdw==", authorization[0]);

            KafkaAvroSerializer serializer = new KafkaAvroSerializer();
            // Passing false configures a value serializer; the map carries only the registry URL
            // and no credentials, and the handler does not check them.
            serializer.configure(Map.of("schema.registry.url", url), false);
            GenericData.Record record = new GenericData.Record(schema);
            // Zigzag encoding maps 21 to 2 × 21 = 42, which is below 128 and so fits in the single
            // last byte.
            record.put("id", 21);
            // Magic byte, schema id 7 in four bytes, then the Avro zigzag varint of 21.
            assertArrayEquals(new byte[] {0, 0, 0, 0, 7, 42}, serializer.serialize("orders", record));
        } finally {
            server.stop(0);
        }
    }
}
