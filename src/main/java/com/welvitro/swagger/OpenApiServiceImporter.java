/*
 * Turns a parsed OpenAPI model into a REST service added to the project. read fetches and parses a
 * location into that model and throws InvalidDefinitionException when no model comes back.
 * importService names the service, gets its endpoints and base path from the servers, then turns
 * each path into a resource and each of its operations into a method. A method gets the parameters
 * not already on its resource, request and response or fault representations per media type, and
 * one request that carries the first server endpoint and, when enabled, the first body example.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.swagger.parser.OpenAPIParser;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.servers.Server;
import io.swagger.v3.parser.core.models.AuthorizationValue;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a REST service from a Swagger 2 or OpenAPI 3 definition (Swagger 2 is read through its
 * conversion to the OpenAPI 3 model): a resource per path, a method per operation with its
 * parameters, request and response representations and a first request.
 */
class OpenApiServiceImporter {

    /**
     * Every method gets exactly one request, always under this name.
     */
    private static final String FIRST_REQUEST_NAME = "Request 1";

    private final WsdlProject project;
    private final String defaultMediaType;
    private final boolean exampleBodies;
    private final String definitionType;

    /**
     * @param exampleBodies  whether a first request gets the example of its request body
     * @param definitionType the definition type the service is marked with
     */
    OpenApiServiceImporter(WsdlProject project, String defaultMediaType, boolean exampleBodies, String definitionType) {
        this.project = project;
        this.defaultMediaType = defaultMediaType;
        this.exampleBodies = exampleBodies;
        this.definitionType = definitionType;
    }

    /**
     * Reads the definition at url (with the API key as Authorization header when one is given).
     */
    static OpenAPI read(String url, String apiKey) throws InvalidDefinitionException {
        // Stays null when no key is given, so the parser sends no authorization.
        List<AuthorizationValue> auths = null;
        if (apiKey != null && !apiKey.isBlank()) {
            auths = new ArrayList<>();
            auths.add(new AuthorizationValue(AbstractSwaggerImporter.AUTHORIZATION_HEADER, apiKey, AbstractSwaggerImporter.TYPE_HEADER));
        }
        ParseOptions options = new ParseOptions();
        // Resolving makes the parser follow $ref references, so parameters and schemas reach
        // importService already filled in.
        options.setResolve(true);
        SwaggerParseResult result = new OpenAPIParser().readLocation(url, auths, options);
        if (result == null || result.getOpenAPI() == null) {
            // The parser's messages, when there are any, are appended so the cause of the failure
            // shows in the exception text.
            String messages = result == null || result.getMessages() == null ? "" : ": " + String.join(", ", result.getMessages());
            throw new InvalidDefinitionException("The definition [" + url + "] could not be read" + messages);
        }
        return result.getOpenAPI();
    }

    RestServiceEx importService(String url, OpenAPI openAPI) {
        // A missing or blank title falls back to "Service".
        String title = openAPI.getInfo() != null && openAPI.getInfo().getTitle() != null && !openAPI.getInfo().getTitle().isBlank()
                ? openAPI.getInfo().getTitle() : "Service";
        // The name gets a number suffix only when it conflicts with an existing interface of the
        // project. The cast relies on the "rest_ex" type creating a RestServiceEx.
        RestServiceEx service = (RestServiceEx) project.addNewInterface(
                ModelItemNamer.createName(title, project.getInterfaceList(), ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND),
                "rest_ex");
        service.setDefinitionType(definitionType);
        service.setDefinitionUrl(url);
        if (openAPI.getInfo() != null && openAPI.getInfo().getDescription() != null) {
            service.setDescription(openAPI.getInfo().getDescription());
        }
        // The endpoint is worked out before any path is imported because every first request built
        // below is given it.
        String endpoint = applyServers(service, openAPI.getServers());

        if (openAPI.getPaths() != null) {
            for (Map.Entry<String, PathItem> path : openAPI.getPaths().entrySet()) {
                importPath(service, path.getKey(), path.getValue(), endpoint);
            }
        }
        // Keeps the definition with the project; a definition that cannot be read again is only
        // logged by the context.
        service.getDefinitionContext().load();
        return service;
    }

    /**
     * The servers give the service's endpoints; the path of the first one is its base path.
     * Returns the first endpoint, or null when the servers name no host.
     */
    private String applyServers(RestServiceEx service, List<Server> servers) {
        String firstEndpoint = null;
        String basePath = null;
        if (servers != null) {
            for (Server server : servers) {
                if (server.getUrl() == null) {
                    continue;
                }
                URI uri;
                try {
                    // URI.create throws IllegalArgumentException on bad syntax, for example a
                    // server URL holding {variable} templates, since braces are illegal in a URI;
                    // such servers add neither an endpoint nor a base path.
                    uri = URI.create(server.getUrl().trim());
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (basePath == null) {
                    // Only the first parseable server sets the base path, even when it has no
                    // host. A relative server "/api" gives base path "/api" and no endpoint, and a
                    // root path "/" becomes "".
                    basePath = uri.getRawPath() == null || uri.getRawPath().equals("/") ? "" : uri.getRawPath();
                }
                // Only absolute servers give an endpoint: scheme plus raw authority, so a port and
                // any percent-encoding are kept and the path is dropped.
                if (uri.getScheme() != null && uri.getRawAuthority() != null) {
                    String endpoint = uri.getScheme() + "://" + uri.getRawAuthority();
                    service.addEndpoint(endpoint);
                    if (firstEndpoint == null) {
                        firstEndpoint = endpoint;
                    }
                }
            }
        }
        // An empty base path is never written, so the configuration keeps whatever base path it
        // had.
        if (basePath != null && !basePath.isEmpty()) {
            service.getConfig().setBasePath(basePath);
        }
        return firstEndpoint;
    }

    private void importPath(RestServiceEx service, String path, PathItem pathItem, String endpoint) {
        // The definition's path serves as both the resource's name and its path.
        RestResource resource = service.addNewResource(path, path);
        if (pathItem.getDescription() != null) {
            resource.setDescription(pathItem.getDescription());
        }
        // Path-level parameters go on the resource; importOperation checks against them to avoid
        // duplicating them on methods.
        addParameters(resource.getParams(), pathItem.getParameters());
        for (Map.Entry<PathItem.HttpMethod, Operation> operation : pathItem.readOperationsMap().entrySet()) {
            // valueOf maps the parser's method name onto the SoapUI enum by name and throws
            // IllegalArgumentException for a name that enum lacks, which propagates out of
            // importService.
            importOperation(resource, HttpMethod.valueOf(operation.getKey().name()), operation.getValue(), endpoint);
        }
    }

    private void importOperation(RestResource resource, HttpMethod httpMethod, Operation operation, String endpoint) {
        // The name is the operationId, else the summary, else the HTTP method. With no operationId
        // and summary "List pets" the method is "List pets"; with neither it is "GET" for a GET
        // operation.
        String name = operation.getOperationId() != null && !operation.getOperationId().isBlank() ? operation.getOperationId()
                : operation.getSummary() != null && !operation.getSummary().isBlank() ? operation.getSummary() : httpMethod.name();
        RestMethod method = resource.addNewMethod(name);
        method.setMethod(httpMethod);
        // The description falls back to the summary, so a summary can serve as both name and
        // description.
        String description = operation.getDescription() != null ? operation.getDescription() : operation.getSummary();
        if (description != null) {
            method.setDescription(description);
        }
        // Parameters of the path are the resource's; the operation repeats them once resolved.
        List<Parameter> methodParameters = new ArrayList<>();
        if (operation.getParameters() != null) {
            for (Parameter parameter : operation.getParameters()) {
                // The match is by name only, so an operation parameter sharing a name with a
                // path-level one is dropped even if its location differs.
                if (parameter.getName() == null || resource.getParams().getProperty(parameter.getName()) == null) {
                    methodParameters.add(parameter);
                }
            }
        }
        addParameters(method.getParams(), methodParameters);

        String requestMediaType = null;
        Object requestExample = null;
        if (operation.getRequestBody() != null && operation.getRequestBody().getContent() != null) {
            for (Map.Entry<String, MediaType> content : operation.getRequestBody().getContent().entrySet()) {
                RestRepresentation representation = method.addNewRepresentation(RestRepresentation.Type.REQUEST);
                representation.setMediaType(content.getKey());
                // Every request media type gets a representation, but only the first in the map's
                // iteration order sets the request's media type and example.
                if (requestMediaType == null) {
                    requestMediaType = content.getKey();
                    // Only the media type's single example is used; its named examples and schema
                    // examples are not read.
                    requestExample = content.getValue() == null ? null : content.getValue().getExample();
                }
            }
        }
        if (operation.getResponses() != null) {
            for (Map.Entry<String, ApiResponse> response : operation.getResponses().entrySet()) {
                addResponseRepresentations(method, response.getKey(), response.getValue());
            }
        }

        RestRequest request = method.addNewRequest(FIRST_REQUEST_NAME);
        // Operations without a request body take the configured default media type.
        request.setMediaType(requestMediaType != null ? requestMediaType : defaultMediaType);
        // When no server names a host the request's endpoint is left unset.
        if (endpoint != null) {
            request.setEndpoint(endpoint);
        }
        if (exampleBodies && requestExample != null) {
            request.setRequestContent(exampleText(requestExample));
        }
    }

    /**
     * String examples are used as they are; other values such as maps and lists become
     * pretty-printed JSON, and if Jackson cannot write one its toString is used.
     */
    private static String exampleText(Object example) {
        if (example instanceof String text) {
            return text;
        }
        try {
            return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(example);
        } catch (Exception e) {
            return String.valueOf(example);
        }
    }

    /**
     * One representation per media type of the response; 4xx and 5xx responses are faults. The
     * "default" response has no status.
     */
    private void addResponseRepresentations(RestMethod method, String status, ApiResponse response) {
        // Only the first character decides, so "404" and "4XX" both become faults while "default"
        // and "2XX" stay responses.
        RestRepresentation.Type type = status.startsWith("4") || status.startsWith("5")
                ? RestRepresentation.Type.FAULT : RestRepresentation.Type.RESPONSE;
        Content content = response == null ? null : response.getContent();
        // Without content one representation is still added, using "" as a marker for which no
        // media type is set.
        List<String> mediaTypes = content == null || content.isEmpty() ? List.of("") : new ArrayList<>(content.keySet());
        for (String mediaType : mediaTypes) {
            RestRepresentation representation = method.addNewRepresentation(type);
            if (!mediaType.isEmpty()) {
                representation.setMediaType(mediaType);
            }
            // Only all-digit codes are set as the status; "2XX" and "default" representations
            // carry none.
            if (status.matches("\\d+")) {
                representation.setStatus(List.of(status));
            }
            if (response != null && response.getDescription() != null) {
                representation.setDescription(response.getDescription());
            }
        }
    }

    private static void addParameters(RestParamsPropertyHolder params, List<Parameter> parameters) {
        if (parameters == null) {
            return;
        }
        for (Parameter parameter : parameters) {
            ParameterStyle style = styleOf(parameter.getIn());
            // A parameter without a name or with an unsupported location, such as cookie or none,
            // is skipped.
            if (parameter.getName() == null || style == null) {
                continue;
            }
            RestParamProperty property = params.addProperty(parameter.getName());
            property.setStyle(style);
            // Path parameters are always required; others only when the definition says required
            // true, so a null flag means optional.
            property.setRequired(Boolean.TRUE.equals(parameter.getRequired()) || style == ParameterStyle.TEMPLATE);
            if (parameter.getDescription() != null) {
                property.setDescription(parameter.getDescription());
            }
            // Only the schema's default is read, as text, so an Integer default 10 becomes "10"; a
            // parameter described by content instead of a schema gets no default.
            Object defaultValue = parameter.getSchema() == null ? null : parameter.getSchema().getDefault();
            if (defaultValue != null) {
                property.setDefaultValue(String.valueOf(defaultValue));
            }
        }
    }

    /**
     * Where a parameter goes; cookie parameters have no place in a REST request's parameters.
     */
    private static ParameterStyle styleOf(String in) {
        if (in == null) {
            return null;
        }
        // Matching is case-sensitive, so "Query" falls to the default branch and the parameter is
        // skipped.
        return switch (in) {
            case "query" -> ParameterStyle.QUERY;
            case "path" -> ParameterStyle.TEMPLATE;
            case "header" -> ParameterStyle.HEADER;
            default -> null;
        };
    }
}
