/*
 * Loads an OpenAPI 3 definition in two passes. First the root document is read and parsed as a
 * JSON tree, checked for an "openapi" key, and walked so that every document it refers to is
 * loaded as a part. Then the root text alone is handed to the swagger-parser OpenAPI 3 parser,
 * with reference resolving turned off, to build the OpenAPI model that getOpenAPIDefinition
 * returns.
 */
package com.eviware.soapui.impl.swagger.support;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;
import com.fasterxml.jackson.databind.JsonNode;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.OpenAPIV3Parser;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

/**
 * An OpenAPI 3 definition (JSON or YAML), with the documents it refers to, parsed into the
 * OpenAPI model.
 */
public class OpenAPIv3InterfaceDefinition extends JsonSchemaBasedInterfaceDefinition<RestServiceEx> {

    public static final String TYPE = "https://swagger.io/openapiv3/specification";

    private OpenAPI openAPI;

    public OpenAPIv3InterfaceDefinition(RestServiceEx iface) {
        super(iface);
    }

    @Override
    public OpenAPIv3InterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String content = loadRootPart(loader);
        JsonNode root = parseRoot(content);
        // A Swagger 2 document, which has "swagger" instead, is refused here before any referenced
        // part is fetched.
        if (!root.has("openapi")) {
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not an OpenAPI 3 definition");
        }
        loadReferencedParts(loader, getUrl(), root);
        ParseOptions options = new ParseOptions();
        // With resolving off, the parser does not follow references itself; the referenced
        // documents are already held as parts.
        options.setResolve(false);
        SwaggerParseResult result = new OpenAPIV3Parser().readContents(content, null, options);
        if (result == null || result.getOpenAPI() == null) {
            // The parser's messages, when present, are joined with commas into the error text.
            // Without a result or messages, the error carries no suffix.
            String messages = result == null || result.getMessages() == null ? "" : ": " + String.join(", ", result.getMessages());
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] could not be parsed as OpenAPI 3" + messages);
        }
        // The model is replaced only after a successful parse, so a failed load leaves the
        // previous model in place.
        openAPI = result.getOpenAPI();
        return this;
    }

    public OpenAPI getOpenAPIDefinition() {
        return openAPI;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
