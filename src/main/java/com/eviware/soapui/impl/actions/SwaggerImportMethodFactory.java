package com.eviware.soapui.impl.actions;

/**
 * The import method that creates a project from a Swagger 2 or OpenAPI 3 definition.
 */
public class SwaggerImportMethodFactory extends DefinitionImportMethodFactory {

    public SwaggerImportMethodFactory() {
        super("OpenAPI/Swagger", "Swagger 1.x/2.0, OAS 3.0");
    }
}
