package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.ImportParams;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionUpdateException;
import com.eviware.soapui.model.ModelItem;

import java.util.function.Consumer;

/**
 * Importers return the created model items; apiKey may be null.
 */
public interface BaseSwaggerImporter {
    ModelItem[] importSwagger(String swaggerUrl) throws Exception;

    ModelItem[] importSwagger(String swaggerUrl, String apiKey) throws Exception;

    /**
     * Imports with the options the consumer sets; the API key is the one these importers read.
     */
    default ModelItem[] importDefinition(String swaggerUrl, Consumer<ImportParams.Builder> params) throws Exception {
        return importSwagger(swaggerUrl, ImportParams.of(params).getApiKey());
    }

    /**
     * Imports the definition at url anew and gives the refactoring model of the REST service it
     * describes. Only the Swagger 2 and OpenAPI 3 importers can update a REST service; the others
     * refuse.
     */
    default RestRefactoringService loadRestRefactorServer(AbstractRestService service, String url, String apiKey) throws Exception {
        throw new InvalidDefinitionUpdateException("The definition [" + url + "] cannot update the REST service ["
                + service.getName() + "]: only Swagger 2 and OpenAPI 3 definitions can.");
    }
}
