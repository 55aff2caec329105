// Stands in for the Confluent schema registry client's RestService: the registry's REST calls over HTTP (JDK HttpClient, Jackson).
package io.confluent.kafka.schemaregistry.client.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.kafka.schemaregistry.client.SchemaMetadata;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

public class RestService {

    private static final String CONTENT_TYPE = "application/vnd.schemaregistry.v1+json";

    private final UrlList urlList;
    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();
    private final ObjectMapper mapper = new ObjectMapper();
    private String authorization;

    public RestService(UrlList urlList) {
        this.urlList = urlList;
    }

    /**
     * Takes the basic auth user info ("user:password") when the credentials source is USER_INFO.
     */
    public void configure(Map<?, ?> configs) {
        Object userInfo = configs.get("schema.registry.basic.auth.user.info");
        if (userInfo != null && "USER_INFO".equals(String.valueOf(configs.get("basic.auth.credentials.source")))) {
            authorization = "Basic " + Base64.getEncoder().encodeToString(userInfo.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public SchemaMetadata getLatestVersion(String subject) throws IOException {
        JsonNode node = get("/subjects/" + encode(subject) + "/versions/latest");
        // The registry leaves out schemaType for Avro schemas.
        return new SchemaMetadata(node.path("id").asInt(), node.path("version").asInt(),
                node.path("schemaType").asText("AVRO"), node.path("schema").asText());
    }

    public String getSchemaById(int id, String subject) throws IOException {
        String query = subject == null ? "" : "?subject=" + encode(subject);
        return get("/schemas/ids/" + id + query).path("schema").asText();
    }

    private JsonNode get(String path) throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt < urlList.size(); attempt++) {
            String baseUrl = urlList.current();
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + path))
                    .header("Accept", CONTENT_TYPE).GET();
            if (authorization != null) {
                request.header("Authorization", authorization);
            }
            HttpResponse<String> response;
            try {
                response = httpClient.send(request.build(), HttpResponse.BodyHandlers.ofString());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            } catch (IOException e) {
                failure = e;
                urlList.fail(baseUrl);
                continue;
            }
            JsonNode body = response.body().isEmpty() ? mapper.createObjectNode() : mapper.readTree(response.body());
            // A non-200 status surfaces as an IOException carrying the registry's message and
            // error code, where the Confluent client throws a RestClientException instead.
            if (response.statusCode() != 200) {
                throw new IOException(body.path("message").asText("HTTP " + response.statusCode())
                        + "; error code: " + body.path("error_code").asInt(response.statusCode()));
            }
            return body;
        }
        throw failure;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
