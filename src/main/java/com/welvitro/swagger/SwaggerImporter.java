package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;

/**
 * Imports Swagger 2 and OpenAPI 3 definitions as REST services of a project.
 */
public interface SwaggerImporter extends BaseSwaggerImporter {

    @Override
    AbstractRestService[] importSwagger(String swaggerUrl) throws Exception;

    @Override
    AbstractRestService[] importSwagger(String swaggerUrl, String apiKey) throws Exception;

    /**
     * Imports the definition at url anew and gives the refactoring model of the imported service,
     * moving service to the new definition when it came from Swagger 2 or OpenAPI 3.
     */
    RestRefactoringService loadRestRefactorServer(AbstractRestService service, String url, String apiKey) throws Exception;
}
