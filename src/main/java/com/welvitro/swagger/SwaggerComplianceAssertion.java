package com.welvitro.swagger;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.welvitro.swagger.utils.OpenAPIUtils;

import io.swagger.v3.core.util.Json;
import io.swagger.v3.core.util.Json31;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.SpecVersion;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.servers.Server;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Checks a REST response against the Swagger 2 / OpenAPI 3 definition at a URL or file: the
 * operation is found by the request's HTTP method and path, the response by its status code
 * (exact, range such as "2XX", or "default") and the body, when it is JSON, is validated against
 * the schema of its media type. In strict mode a response whose status code or media type the
 * definition does not describe fails; otherwise such a response passes unchecked. A request whose
 * method and path the definition does not describe always fails.
 * Without a URL of its own, the assertion uses the definition the request's service was imported
 * from.
 */
public class SwaggerComplianceAssertion extends WsdlMessageAssertion implements ResponseAssertion {

    public static final String ID = "SwaggerComplianceAssertion";
    public static final String LABEL = "Swagger Compliance Assertion";

    private static final String SWAGGER_URL = "swaggerUrl";
    private static final String STRICT_MODE = "strictMode";
    private static final String STATUS_HEADER = "#status#";
    private static final String DEFAULT_RESPONSE = "default";
    /**
     * The response schema is put under this key, next to the definition's components, so that
     * "#/components/schemas/..." references resolve within one document.
     */
    private static final String SCHEMA_KEY = "x-response-schema";

    private String swaggerUrl;
    private boolean strictMode;

    // The definition last read, kept until the URL changes.
    private String loadedUrl;
    private OpenAPI definition;

    public SwaggerComplianceAssertion(TestAssertionConfig assertionConfig, Assertable assertable) {
        super(assertionConfig, assertable, true, true, true, true);
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(getConfiguration());
        swaggerUrl = reader.readString(SWAGGER_URL, "");
        strictMode = reader.readBoolean(STRICT_MODE, true);
    }

    public String getSwaggerUrl() {
        return swaggerUrl;
    }

    /**
     * @param updateConfig whether the new URL is also written to the assertion's configuration,
     *                     so it is saved with the project
     */
    public void setSwaggerUrl(String swaggerUrl, boolean updateConfig) {
        this.swaggerUrl = swaggerUrl == null ? "" : swaggerUrl.trim();
        if (updateConfig) {
            saveConfiguration();
        }
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * @param updateConfig whether the flag is also written to the assertion's configuration
     */
    public void setStrictMode(boolean strictMode, boolean updateConfig) {
        this.strictMode = strictMode;
        if (updateConfig) {
            saveConfiguration();
        }
    }

    private void saveConfiguration() {
        setConfiguration(new XmlObjectConfigurationBuilder()
                .add(SWAGGER_URL, swaggerUrl)
                .add(STRICT_MODE, String.valueOf(strictMode))
                .finish());
    }

    @Override
    public boolean configure() {
        String url = UISupport.prompt("Swagger / OpenAPI definition URL or file to check responses against",
                "Configure Swagger Compliance Assertion", swaggerUrl);
        if (url == null) {
            return false;
        }
        Boolean strict = UISupport.confirmOrCancel(
                "Enable strict validation (fails for responses the definition does not describe)?",
                "Configure Swagger Compliance Assertion");
        if (strict == null) {
            return false;
        }
        swaggerUrl = url.trim();
        strictMode = strict;
        saveConfiguration();
        return true;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = PropertyExpansionUtils.extractPropertyExpansions(getAssertable().getModelItem(),
                swaggerUrl);
        return result.toArray(new PropertyExpansion[result.size()]);
    }

    @Override
    protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context)
            throws AssertionException {
        OpenAPI openAPI = loadDefinition(messageExchange, context);

        HttpRequestInterface<?> request = messageExchange.getModelItem() instanceof HttpRequestInterface<?> httpRequest
                ? httpRequest : null;
        String method = request == null || request.getMethod() == null ? null : request.getMethod().name();
        Operation operation = findOperation(openAPI, method, requestPaths(messageExchange, request, openAPI));
        if (operation == null) {
            throw new AssertionException(new AssertionError("The definition does not describe "
                    + (method == null ? "" : method + " ") + "[" + String.join(", ", requestPaths(messageExchange, request, openAPI))
                    + "]"));
        }

        String statusCode = readStatusCode(messageExchange);
        if (statusCode == null) {
            throw new AssertionException(new AssertionError("Missing HTTP status code in the response"));
        }
        ApiResponse apiResponse = findResponse(operation, statusCode);
        if (apiResponse == null) {
            return undescribed("Response status code " + statusCode + " is not described for the operation");
        }

        String body = messageExchange.getResponseContent();
        Content content = apiResponse.getContent();
        if (content == null || content.isEmpty()) {
            if (body != null && !body.isBlank()) {
                return undescribed("The definition describes no body for status code " + statusCode
                        + ", but the response has one");
            }
            return "Response complies with the definition";
        }

        String contentType = messageExchange.getResponse() == null ? null : messageExchange.getResponse().getContentType();
        Map.Entry<String, MediaType> mediaType = findMediaType(content, contentType);
        if (mediaType == null) {
            return undescribed("Media type [" + contentType + "] is not described for status code " + statusCode);
        }
        Schema<?> schema = mediaType.getValue().getSchema();
        if (schema == null || !isJson(mediaType.getKey(), contentType)) {
            // Only JSON bodies are checked against a schema.
            return "Response complies with the definition";
        }

        JsonNode bodyNode;
        try {
            bodyNode = new ObjectMapper().readTree(body == null ? "" : body);
        } catch (JsonProcessingException e) {
            throw new AssertionException(new AssertionError("Response body is not valid JSON: " + e.getOriginalMessage()));
        }
        if (bodyNode == null || bodyNode.isMissingNode()) {
            throw new AssertionException(new AssertionError("Response body is empty, but the definition describes one"));
        }
        ValidationSupport.validateMessage(createJsonSchema(openAPI, schema), bodyNode);
        return "Response complies with the definition";
    }

    /**
     * In strict mode what the definition does not describe fails; otherwise it passes unchecked.
     */
    private String undescribed(String message) throws AssertionException {
        if (strictMode) {
            throw new AssertionException(new AssertionError(message));
        }
        return message + "; not checked";
    }

    private OpenAPI loadDefinition(MessageExchange messageExchange, SubmitContext context) throws AssertionException {
        String url = swaggerUrl;
        if ((url == null || url.isBlank()) && messageExchange.getModelItem() instanceof RestRequestInterface restRequest
                && restRequest.getResource() != null && restRequest.getResource().getService() instanceof RestServiceEx service) {
            url = service.getDefinitionUrl();
        }
        if (url != null && context != null) {
            url = context.expand(url);
        }
        if (url == null || url.isBlank()) {
            throw new AssertionException(new AssertionError("No Swagger / OpenAPI definition is set to check against"));
        }
        url = url.trim();
        File file = new File(url);
        if (file.exists()) {
            url = file.toURI().toString();
        }
        if (definition == null || !url.equals(loadedUrl)) {
            try {
                definition = OpenApiServiceImporter.read(url, null);
                loadedUrl = url;
            } catch (InvalidDefinitionException e) {
                throw new AssertionException(new AssertionError(e.getMessage()));
            }
        }
        return definition;
    }

    /**
     * The paths the request may be known by in the definition: the path of the request (or the
     * endpoint's when the request has none), with the endpoint's path before it, and each of those
     * without the base path of one of the definition's servers.
     */
    private static List<String> requestPaths(MessageExchange messageExchange, HttpRequestInterface<?> request, OpenAPI openAPI) {
        String endpointPath = pathOf(messageExchange.getEndpoint());
        String requestPath = request == null ? null : request.getPath();
        Set<String> paths = new LinkedHashSet<>();
        if (requestPath == null || requestPath.isBlank()) {
            paths.add(endpointPath);
        } else if (requestPath.contains("://")) {
            paths.add(pathOf(requestPath));
        } else {
            String relative = stripQuery(requestPath.startsWith("/") ? requestPath : "/" + requestPath);
            paths.add(trimEnd(endpointPath) + relative);
            paths.add(relative);
        }
        List<String> candidates = new ArrayList<>(paths);
        if (openAPI.getServers() != null) {
            for (Server server : openAPI.getServers()) {
                String basePath = trimEnd(pathOf(server.getUrl()));
                for (String path : paths) {
                    if (!basePath.isEmpty() && path.startsWith(basePath + "/")) {
                        candidates.add(path.substring(basePath.length()));
                    }
                }
            }
        }
        return candidates;
    }

    private static Operation findOperation(OpenAPI openAPI, String method, List<String> requestPaths) {
        if (openAPI.getPaths() == null) {
            return null;
        }
        for (String requestPath : requestPaths) {
            // A path without templates wins over one whose templates also fit ("/pets/mine"
            // before "/pets/{id}").
            Operation templated = null;
            for (Map.Entry<String, PathItem> path : openAPI.getPaths().entrySet()) {
                if (!OpenAPIUtils.compareResourceWithPath(requestPath, path.getKey())) {
                    continue;
                }
                Operation operation = operationOf(path.getValue(), method);
                if (operation != null && !path.getKey().contains("{")) {
                    return operation;
                }
                if (operation != null && templated == null) {
                    templated = operation;
                }
            }
            if (templated != null) {
                return templated;
            }
        }
        return null;
    }

    /**
     * The operation of the method; without a known method, the only operation of the path.
     */
    private static Operation operationOf(PathItem pathItem, String method) {
        Map<PathItem.HttpMethod, Operation> operations = pathItem.readOperationsMap();
        if (method == null) {
            return operations.size() == 1 ? operations.values().iterator().next() : null;
        }
        try {
            return operations.get(PathItem.HttpMethod.valueOf(method.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The response described for the status code itself, else for its range ("4XX"), else the
     * default response.
     */
    private static ApiResponse findResponse(Operation operation, String statusCode) {
        if (operation.getResponses() == null) {
            return null;
        }
        ApiResponse range = null;
        for (Map.Entry<String, ApiResponse> response : operation.getResponses().entrySet()) {
            String code = response.getKey().trim();
            if (code.equals(statusCode)) {
                return response.getValue();
            }
            if (code.length() == 3 && code.substring(1).equalsIgnoreCase("XX") && statusCode.length() == 3
                    && code.charAt(0) == statusCode.charAt(0)) {
                range = response.getValue();
            }
        }
        return range != null ? range : operation.getResponses().get(DEFAULT_RESPONSE);
    }

    /**
     * The media type described for the response's content type: the exact one, then "type/*",
     * then "*&#47;*"; a response without a content type takes the only one described.
     */
    private static Map.Entry<String, MediaType> findMediaType(Content content, String contentType) {
        if (contentType == null || contentType.isBlank()) {
            return content.size() == 1 ? content.entrySet().iterator().next() : null;
        }
        String type = contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        String wildcard = type.contains("/") ? type.substring(0, type.indexOf('/')) + "/*" : type;
        for (String candidate : new String[]{type, wildcard, "*/*"}) {
            for (Map.Entry<String, MediaType> mediaType : content.entrySet()) {
                if (mediaType.getKey().split(";")[0].trim().equalsIgnoreCase(candidate)) {
                    return mediaType;
                }
            }
        }
        return null;
    }

    private static boolean isJson(String describedType, String contentType) {
        String type = contentType == null || contentType.isBlank() ? describedType : contentType;
        return type.toLowerCase(Locale.ROOT).contains("json");
    }

    /**
     * A JSON schema of the response schema, in one document with the definition's components.
     */
    private static JsonSchema createJsonSchema(OpenAPI openAPI, Schema<?> schema) throws AssertionException {
        ObjectMapper mapper = openAPI.getSpecVersion() == SpecVersion.V31 ? Json31.mapper() : Json.mapper();
        ObjectNode document = mapper.createObjectNode();
        if (openAPI.getComponents() != null) {
            document.set("components", mapper.valueToTree(openAPI.getComponents()));
        }
        document.set(SCHEMA_KEY, mapper.valueToTree(schema));
        toJsonSchema(document);
        try {
            return JsonSchemaFactory.byDefault().getJsonSchema(document, "/" + SCHEMA_KEY);
        } catch (ProcessingException e) {
            throw new AssertionException(new AssertionError("The response schema could not be read: "
                    + e.getProcessingMessage().getMessage()));
        }
    }

    /**
     * Turns OpenAPI 3.0's "nullable: true" into a type that also allows null, which JSON schema
     * understands.
     */
    private static void toJsonSchema(JsonNode node) {
        if (node instanceof ObjectNode object) {
            JsonNode nullable = object.get("nullable");
            if (nullable != null && nullable.asBoolean() && object.get("type") != null && object.get("type").isTextual()) {
                ArrayNode types = object.arrayNode().add(object.get("type").asText()).add("null");
                object.set("type", types);
            }
            object.remove("nullable");
        }
        for (Iterator<JsonNode> children = node.elements(); children.hasNext(); ) {
            toJsonSchema(children.next());
        }
    }

    /**
     * The status code of an HTTP response, else the code of its "#status#" line
     * ("HTTP/1.1 200 OK").
     */
    private static String readStatusCode(MessageExchange messageExchange) {
        Response response = messageExchange.getResponse();
        if (response instanceof HttpResponse httpResponse && httpResponse.getStatusCode() > 0) {
            return String.valueOf(httpResponse.getStatusCode());
        }
        if (messageExchange.getResponseHeaders() == null) {
            return null;
        }
        String[] status = messageExchange.getResponseHeaders().get(STATUS_HEADER, "").trim().split("\\s+");
        return status.length >= 2 ? status[1].trim() : null;
    }

    private static String pathOf(String url) {
        if (url == null || url.isBlank()) {
            return "";
        }
        try {
            String path = new URI(url.trim()).getRawPath();
            return path == null ? "" : path;
        } catch (Exception e) {
            // Not a URI (a template or property expansion): whatever follows the host.
            String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
            int slash = rest.indexOf('/');
            return slash < 0 ? "" : stripQuery(rest.substring(slash));
        }
    }

    private static String stripQuery(String path) {
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    private static String trimEnd(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            super(ID, LABEL, SwaggerComplianceAssertion.class, HttpRequestInterface.class);
        }

        @Override
        public String getCategory() {
            return "Compliance, Status and Standards";
        }
    }
}
