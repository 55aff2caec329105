package com.eviware.soapui.impl.graphql.support;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import graphql.introspection.IntrospectionQuery;
import graphql.introspection.IntrospectionResultToSchema;
import graphql.language.Document;
import graphql.language.AstPrinter;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Reads the schema of a GraphQL API as SDL: from a schema file (.graphql, .graphqls, .gql, .sdl)
 * or, for the URL of a GraphQL endpoint, by sending it the introspection query.
 */
public class GraphQLClientLoader implements DefinitionLoader {

    private static final String[] SCHEMA_FILE_EXTENSIONS = {".graphql", ".graphqls", ".gql", ".sdl"};
    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    private final String url;
    private final GraphQLService service;

    public GraphQLClientLoader(String url, GraphQLService service) {
        this.url = url;
        this.service = service;
    }

    @Override
    public String getBaseURI() {
        return url;
    }

    public GraphQLService getService() {
        return service;
    }

    @Override
    public String loadDefinition(String uri) throws Exception {
        if (isSchemaFile(uri) || !isEndpoint(uri)) {
            return new UrlClientLoader(uri).loadDefinition(uri);
        }
        return introspect(uri);
    }

    /**
     * An http or https URL, which is asked for its schema by introspection unless it names a
     * schema file.
     */
    static boolean isEndpoint(String uri) {
        String lower = uri.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    static boolean isSchemaFile(String uri) {
        String lower = uri.toLowerCase();
        for (String extension : SCHEMA_FILE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the introspection query to the endpoint and prints the schema of its answer as SDL.
     */
    @SuppressWarnings("unchecked")
    private String introspect(String endpoint) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode body = mapper.createObjectNode();
        body.put("query", IntrospectionQuery.INTROSPECTION_QUERY);
        HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(body), StandardCharsets.UTF_8))
                .build();
        HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(TIMEOUT)
                .followRedirects(HttpClient.Redirect.NORMAL).build()
                .send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        if (response.statusCode() / 100 != 2) {
            throw new InvalidDefinitionException("Introspection of [" + endpoint + "] answered HTTP " + response.statusCode());
        }
        Map<String, Object> result = mapper.readValue(response.body(), Map.class);
        Object data = result.get("data");
        if (!(data instanceof Map)) {
            throw new InvalidDefinitionException("Introspection of [" + endpoint + "] gave no schema: " + result.get("errors"));
        }
        Document schema = new IntrospectionResultToSchema().createSchemaDefinition((Map<String, Object>) data);
        return AstPrinter.printAst(schema);
    }

    /**
     * Makes the loaders of GraphQL definition contexts; a context may be given another factory.
     */
    public static class Factory {
        public DefinitionLoader createInstance(String url, GraphQLService service) {
            return new GraphQLClientLoader(url, service);
        }
    }
}
