package com.welvitro.swagger;

import com.eviware.soapui.impl.support.definition.ImportParams;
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
}
