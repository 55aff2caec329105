/*
 * Contract for importers that turn a definition URL, optionally with an API key, into project
 * model items.
 */
package com.welvitro.swagger;

import com.eviware.soapui.model.ModelItem;

public interface BaseSwaggerImporter {
    ModelItem[] importSwagger(String swaggerUrl) throws Exception;

    ModelItem[] importSwagger(String swaggerUrl, String apiKey) throws Exception;
}
