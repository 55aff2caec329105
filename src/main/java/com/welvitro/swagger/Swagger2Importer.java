package com.welvitro.swagger;

import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import io.swagger.v3.oas.models.OpenAPI;

/**
 * Imports a Swagger 2 definition as a REST service.
 */
public class Swagger2Importer extends OpenApiImporterBase {

    private static final String SWAGGER_VERSION = "2.0";

    public Swagger2Importer(WsdlProject project, String defaultMediaType, boolean exampleBodies) {
        super(project, defaultMediaType, exampleBodies, SwaggerInterfaceDefinition.TYPE);
    }

    /**
     * The definition is read through its conversion to OpenAPI 3, so the version is the Swagger
     * one it was written in.
     */
    @Override
    protected String versionOf(OpenAPI openAPI) {
        return SWAGGER_VERSION;
    }
}
