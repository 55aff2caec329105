/*
 * Loads a Swagger 2 definition in two passes. First the root document is read and parsed as a JSON
 * tree, checked for a "swagger" key, and walked to load every document it refers to as a part.
 * Then the root text is parsed by the Swagger 2 parser into the model that getSwaggerDefinition
 * returns.
 */
package com.eviware.soapui.impl.swagger.support;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;
import com.fasterxml.jackson.databind.JsonNode;
import io.swagger.models.Swagger;
import io.swagger.parser.SwaggerParser;

/**
 * A Swagger 2 definition (JSON or YAML), with the documents it refers to, parsed into the Swagger
 * model.
 */
public class SwaggerInterfaceDefinition extends JsonSchemaBasedInterfaceDefinition<RestServiceEx> {

    public static final String TYPE = "https://swagger.io/swagger2/specification";

    private Swagger swagger;

    public SwaggerInterfaceDefinition(RestServiceEx iface) {
        super(iface);
    }

    @Override
    public SwaggerInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String content = loadRootPart(loader);
        JsonNode root = parseRoot(content);
        // An OpenAPI 3 document, which has "openapi" instead, is refused here before any
        // referenced part is fetched.
        if (!root.has("swagger")) {
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not a Swagger 2 definition");
        }
        loadReferencedParts(loader, getUrl(), root);
        Swagger parsed = new SwaggerParser().parse(content);
        // The Swagger 2 parser returns null when it cannot make a model from the text.
        if (parsed == null) {
            throw new InvalidDefinitionException("Definition [" + getUrl() + "] could not be parsed as Swagger 2");
        }
        // The model is set only after a successful parse, so a failed load keeps the previous one.
        swagger = parsed;
        return this;
    }

    /**
     * The parsed model, an io.swagger.models.Swagger.
     */
    public Object getSwaggerDefinition() {
        return swagger;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
