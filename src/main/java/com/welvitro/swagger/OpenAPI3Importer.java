/*
 * Supplies the OpenAPI 3 definition type to the shared importer base and reports the version the
 * parsed document declares in its openapi field, such as "3.0.1".
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.swagger.support.OpenAPIv3InterfaceDefinition;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import io.swagger.v3.oas.models.OpenAPI;

/**
 * Imports an OpenAPI 3 definition as a REST service.
 */
public class OpenAPI3Importer extends OpenApiImporterBase {

    public OpenAPI3Importer(WsdlProject project, String defaultMediaType, boolean exampleBodies) {
        super(project, defaultMediaType, exampleBodies, OpenAPIv3InterfaceDefinition.TYPE);
    }

    @Override
    protected String versionOf(OpenAPI openAPI) {
        return openAPI.getOpenapi();
    }
}
