package com.welvitro.swagger;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.InputStream;
import java.net.URI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tells the kind of an API definition from its version ("2.0", "3.0.1", "asyncapi-2.0.0" as
 * SwaggerHub and the definitions name them) and matches request paths against resource paths.
 */
public final class SwaggerUtils {
    private static final Logger log = LogManager.getLogger(SwaggerUtils.class);
    private static final String ASYNC_API_PREFIX = "asyncapi";

    private SwaggerUtils() {
    }

    public static boolean isAsyncAPIDefinition(String oasVersion) {
        return oasVersion != null && oasVersion.startsWith(ASYNC_API_PREFIX);
    }

    public static boolean isOAS3Definition(String oasVersion) {
        return oasVersion != null && oasVersion.startsWith("3");
    }

    /**
     * The version a definition declares: its "openapi" or "swagger" value, or "asyncapi-" and its
     * "asyncapi" value. Null when the definition cannot be read or declares none.
     */
    public static String extractOasVersionFromUrl(String url) {
        try (InputStream in = URI.create(url.replace(" ", "%20")).toURL().openStream()) {
            // YAML is a superset of JSON, so one reader serves both.
            JsonNode root = new ObjectMapper(new YAMLFactory()).readTree(in);
            if (root == null) {
                return null;
            }
            if (root.hasNonNull("openapi")) {
                return root.get("openapi").asText();
            }
            if (root.hasNonNull("swagger")) {
                return root.get("swagger").asText();
            }
            if (root.hasNonNull(ASYNC_API_PREFIX)) {
                return ASYNC_API_PREFIX + "-" + root.get(ASYNC_API_PREFIX).asText();
            }
        } catch (Exception e) {
            log.warn("Could not read the version of the definition at " + url + ": " + e.getMessage());
        }
        return null;
    }

    public static boolean isAsyncApi(String url) {
        return isAsyncAPIDefinition(extractOasVersionFromUrl(url));
    }

    /**
     * The importer for the OpenAPI 3 or Swagger 2 definition at the URL, importing JSON.
     */
    public static AbstractSwaggerImporter createSwaggerImporter(String url, WsdlProject project) {
        return isOAS3Definition(extractOasVersionFromUrl(url))
                ? new OpenAPI3Importer(project, "application/json", false)
                : new Swagger2Importer(project, "application/json", false);
    }

    /**
     * Imports the Swagger 2 or OpenAPI 3 definition at the URL into the project, requests without
     * a body taking the default media type.
     */
    public static SwaggerImportResult importSwaggerFromUrl(WsdlProject project, String url, String defaultMediaType) throws Exception {
        OpenApiImporterBase importer = isOAS3Definition(extractOasVersionFromUrl(url))
                ? new OpenAPI3Importer(project, defaultMediaType, false)
                : new Swagger2Importer(project, defaultMediaType, false);
        return new SwaggerImportResult(importer.importSwagger(url), importer.getOasVersion());
    }

    /**
     * True when the request path fits the resource path, whose "{name}" segments match any one
     * segment; trailing slashes are ignored.
     */
    public static boolean matchesPath(String requestPath, String resourcePath) {
        if (requestPath == null || resourcePath == null) {
            return false;
        }
        String[] requestSegments = trimSlashes(requestPath).split("/");
        String[] resourceSegments = trimSlashes(resourcePath).split("/");
        if (requestSegments.length != resourceSegments.length) {
            return false;
        }
        for (int i = 0; i < requestSegments.length; i++) {
            String resourceSegment = resourceSegments[i];
            boolean template = resourceSegment.startsWith("{") && resourceSegment.endsWith("}");
            if (!template && !resourceSegment.equals(requestSegments[i])) {
                return false;
            }
        }
        return true;
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
}
