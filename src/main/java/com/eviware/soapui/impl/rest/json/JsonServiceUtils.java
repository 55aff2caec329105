package com.eviware.soapui.impl.rest.json;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;
import com.eviware.soapui.support.JsonLineNumberMapper;
import com.eviware.soapui.support.NodeRange;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import io.swagger.models.HttpMethod;
import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.util.Json;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for checking JSON request and response bodies: parsing, the JSON schema of a Swagger 2
 * body parameter, and mapping schema error paths to JSON pointers and lines.
 */
public final class JsonServiceUtils {

    private static final Logger logger = LogManager.getLogger(JsonServiceUtils.class);
    private static final ObjectMapper objectMapper = new ObjectMapper();
    // Swagger 2 schemas are JSON Schema draft 4.
    private static final JsonSchemaFactory schemaFactory = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V4);
    private static final DefaultLineNumberMapper lineNumberMapper = new DefaultLineNumberMapper();

    private JsonServiceUtils() {
    }

    /**
     * Parses the text as JSON; gives null (and logs) when the text is not JSON.
     */
    public static JsonNode createJsonNode(String content) {
        if (content == null) {
            return null;
        }
        try {
            return objectMapper.readTree(content);
        } catch (IOException e) {
            logger.warn("Content could not be read as JSON: " + e.getMessage());
            return null;
        }
    }

    public static JsonSchemaFactory getJsonSchemaFactory() {
        return schemaFactory;
    }

    public static DefaultLineNumberMapper getDefaultLineNumberMapper() {
        return lineNumberMapper;
    }

    /**
     * A request is XML based when its media type names XML (application/xml, text/xml, +xml).
     */
    public static boolean isRequestXmlBased(HttpRequestInterface<?> request) {
        if (request == null) {
            return false;
        }
        String mediaType = request.getMediaType();
        return mediaType != null && mediaType.toLowerCase().contains("xml");
    }

    /**
     * The parameters of the Swagger 2 operation the request was created from: the operation at the
     * full path of the request's resource with the request's HTTP method. Empty when the request
     * is not a REST request or its service was not imported from a Swagger 2 definition.
     */
    public static List<Parameter> getSwaggerParameters(HttpRequestInterface<?> request) {
        if (!(request instanceof RestRequestInterface)) {
            return Collections.emptyList();
        }
        RestRequestInterface restRequest = (RestRequestInterface) request;
        RestMethod restMethod = restRequest.getRestMethod();
        RestResource resource = restRequest.getResource();
        if (restMethod == null || resource == null
                || !(resource.getService().getDefinitionContext() instanceof SwaggerDefinitionContext)) {
            return Collections.emptyList();
        }
        try {
            SwaggerDefinitionContext context = (SwaggerDefinitionContext) resource.getService().getDefinitionContext();
            SwaggerInterfaceDefinition definition = context.getInterfaceDefinition();
            Swagger swagger = (Swagger) definition.getSwaggerDefinition();
            if (swagger == null || swagger.getPaths() == null) {
                return Collections.emptyList();
            }
            Path path = swagger.getPaths().get(resource.getFullPath(false));
            if (path == null) {
                return Collections.emptyList();
            }
            Operation operation = path.getOperationMap().get(HttpMethod.valueOf(restMethod.getMethod().name()));
            if (operation == null || operation.getParameters() == null) {
                return Collections.emptyList();
            }
            return new ArrayList<>(operation.getParameters());
        } catch (Exception e) {
            logger.error("Could not read the Swagger operation of request [" + request.getName() + "]", e);
            return Collections.emptyList();
        }
    }

    /**
     * The first body parameter in the list, or null.
     */
    public static BodyParameter getBodyParameter(List<Parameter> parameters) {
        if (parameters == null) {
            return null;
        }
        for (Parameter parameter : parameters) {
            if (parameter instanceof BodyParameter) {
                return (BodyParameter) parameter;
            }
        }
        return null;
    }

    /**
     * Builds a draft 4 schema from the body parameter's model; a parameter without a model gives a
     * schema that accepts any body.
     */
    public static JsonSchema getJsonSchemaFromBodyParameter(BodyParameter bodyParameter) {
        Model model = bodyParameter.getSchema();
        JsonNode schemaNode = model == null ? objectMapper.createObjectNode() : Json.mapper().valueToTree(model);
        if (!(schemaNode instanceof ObjectNode)) {
            schemaNode = objectMapper.createObjectNode();
        }
        return schemaFactory.getSchema(schemaNode);
    }

    /**
     * Turns the path of a schema error into a JSON pointer. Both JSON pointer paths ("/data/a/0")
     * and legacy paths ("$.data.a[0]", "$['a b']", ".errors") are understood.
     */
    public static JsonPointer getJsonPathFromErrorMessage(String path) {
        if (path == null || path.isEmpty() || path.equals("$")) {
            return JsonPointer.empty();
        }
        if (path.startsWith("/")) {
            return JsonPointer.compile(path);
        }
        StringBuilder pointer = new StringBuilder();
        int i = path.startsWith("$") ? 1 : 0;
        while (i < path.length()) {
            char c = path.charAt(i);
            if (c == '.') {
                int end = i + 1;
                while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[') {
                    end++;
                }
                pointer.append('/').append(JsonLineNumberMapper.processNodeName(path.substring(i + 1, end)));
                i = end;
            } else if (c == '[') {
                int end = path.indexOf(']', i);
                if (end < 0) {
                    end = path.length();
                }
                String segment = path.substring(i + 1, end);
                if (segment.length() >= 2 && (segment.startsWith("'") || segment.startsWith("\""))) {
                    segment = segment.substring(1, segment.length() - 1);
                }
                pointer.append('/').append(JsonLineNumberMapper.processNodeName(segment));
                i = end + 1;
            } else {
                int end = i;
                while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[') {
                    end++;
                }
                pointer.append('/').append(JsonLineNumberMapper.processNodeName(path.substring(i, end)));
                i = end;
            }
        }
        return JsonPointer.compile(pointer.toString());
    }

    /**
     * A line mapper that does not fail: a document that cannot be read to the end gives an empty
     * map (callers then place every error on line 0).
     */
    public static class DefaultLineNumberMapper extends JsonLineNumberMapper {
        @Override
        public Map<JsonPointer, NodeRange> mapLineNumber(JsonParser parser, boolean isYaml) {
            try {
                return super.mapLineNumber(parser, isYaml);
            } catch (IOException e) {
                logger.warn("Could not map the lines of a JSON document: " + e.getMessage());
                return new HashMap<>();
            }
        }
    }
}
