/*
 * Answers whether GraphQL operations and requests query or mutate by asking the operation, and
 * supplies the parsed type definitions of a service's schema. The schema text comes from the
 * service's inferred schema, or else from a schema file its definition names. The parsed registry
 * is cached per service in a weak map and reused while the text is unchanged. Read and parse
 * failures are logged and yield null rather than an exception.
 */
package com.eviware.soapui.impl.graphql.utils;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.model.iface.Operation;

import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for GraphQL operations and requests: whether they query or mutate, and the type
 * definitions of their service's schema.
 */
public class GraphQLUtils {

    private static final Logger log = LogManager.getLogger(GraphQLUtils.class);
    /**
     * These are matched case-insensitively against the end of the definition. So "API.GraphQL"
     * counts, but "schema.graphql?v=2" does not.
     */
    private static final String[] SCHEMA_FILE_EXTENSIONS = { ".graphql", ".graphqls", ".gql", ".sdl" };

    /**
     * Parsed schemas per service, kept with the text they were parsed from.
     */
    private static final Map<GraphQLService, ParsedSchema> schemas = new WeakHashMap<>();

    /**
     * Pairing the registry with its source text lets the cache notice a changed schema by
     * comparing text, without relying on change events.
     */
    private record ParsedSchema(String sdl, TypeDefinitionRegistry registry) {
    }

    private GraphQLUtils() {
    }

    public static boolean isQuery(GraphQLOperationGroup group) {
        return group.isQueryGroup();
    }

    public static boolean isQuery(GraphQLRequest request) {
        return request.getOperation().isQuery();
    }

    public static boolean isMutation(GraphQLRequest request) {
        return request.getOperation().isMutation();
    }

    /**
     * The type definitions of the schema of the request's service: its inferred schema, or the
     * schema (SDL) file its definition names. Null when the service has neither or the schema
     * cannot be read.
     */
    @Nullable
    public static TypeDefinitionRegistry getTypeDefinitionRegistry(GraphQLRequestInterface<?> request) {
        Operation operation = request.getOperation();
        // Requests whose operation is not a GraphQLOperation give null. This includes a null
        // operation, since instanceof is false for null.
        if (!(operation instanceof GraphQLOperation graphQLOperation)) {
            return null;
        }
        return getTypeDefinitionRegistry(graphQLOperation.getInterface());
    }

    /**
     * Synchronized because the shared WeakHashMap is not thread-safe, so the whole read, parse and
     * cache update runs under the class lock.
     */
    @Nullable
    public static synchronized TypeDefinitionRegistry getTypeDefinitionRegistry(GraphQLService service) {
        String sdl = readSchema(service);
        if (sdl == null || sdl.isBlank()) {
            return null;
        }
        ParsedSchema parsed = schemas.get(service);
        // Reparses when nothing is cached or the text differs, for example after the inferred
        // schema was replaced. A schema that fails to parse is never cached, so it is parsed again
        // on each call.
        if (parsed == null || !parsed.sdl().equals(sdl)) {
            try {
                parsed = new ParsedSchema(sdl, new SchemaParser().parse(sdl));
            } catch (RuntimeException e) {
                log.warn("The schema of GraphQL API [" + service.getName() + "] cannot be read: " + e.getMessage());
                return null;
            }
            schemas.put(service, parsed);
        }
        return parsed.registry();
    }

    @Nullable
    private static String readSchema(GraphQLService service) {
        // An inferred schema takes precedence over the definition file, even when both exist.
        String inferred = service.getInferredSchema();
        if (inferred != null && !inferred.isBlank()) {
            return inferred;
        }
        String definition = service.getDefinition();
        if (definition == null || !isSchemaFile(definition)) {
            return null;
        }
        try {
            // An imported file's definition is a file URL ("file:/dir/schema.graphql").
            if (definition.contains("://") || definition.startsWith("file:")) {
                try (InputStream in = URI.create(definition).toURL().openStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            // Anything without a scheme is read as a local filesystem path. A malformed path
            // raises a RuntimeException, which is caught below like an I/O error.
            return Files.readString(Path.of(definition), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            log.warn("The schema file of GraphQL API [" + service.getName() + "] cannot be read: " + e.getMessage());
            return null;
        }
    }

    private static boolean isSchemaFile(String definition) {
        String lower = definition.toLowerCase();
        for (String extension : SCHEMA_FILE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
