package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import io.swagger.v3.oas.models.OpenAPI;

/**
 * Base of the Swagger 2 and OpenAPI 3 importers: each imports one definition as one REST service.
 */
public abstract class OpenApiImporterBase extends AbstractSwaggerImporter {

    private final OpenApiServiceImporter serviceImporter;
    private String oasVersion;

    /**
     * @param defaultMediaType the media type of requests whose operation names no request body
     * @param exampleBodies    whether first requests get the example of their request body
     * @param definitionType   the definition type the imported services are marked with
     */
    protected OpenApiImporterBase(WsdlProject project, String defaultMediaType, boolean exampleBodies, String definitionType) {
        this.serviceImporter = new OpenApiServiceImporter(project, defaultMediaType, exampleBodies, definitionType);
    }

    /**
     * The specification version of the definition read last.
     */
    protected abstract String versionOf(OpenAPI openAPI);

    @Override
    public RestServiceEx[] importSwagger(String swaggerUrl) throws Exception {
        return importSwagger(swaggerUrl, null);
    }

    @Override
    public RestServiceEx[] importSwagger(String swaggerUrl, String apiKey) throws Exception {
        OpenAPI openAPI = OpenApiServiceImporter.read(swaggerUrl, apiKey);
        oasVersion = versionOf(openAPI);
        return new RestServiceEx[]{serviceImporter.importService(swaggerUrl, openAPI)};
    }

    /**
     * The specification version ("2.0", "3.0.1", ...) of the definition imported last; null
     * before an import.
     */
    public String getOasVersion() {
        return oasVersion;
    }
}
