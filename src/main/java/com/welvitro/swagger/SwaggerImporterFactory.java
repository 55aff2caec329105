/*
 * Picks an importer for a specification version string. AsyncAPI is checked first, then OpenAPI 3,
 * and Swagger 2 takes every other value. Both OpenAPI importers are given JSON as their media
 * type.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public class SwaggerImporterFactory {

    public static BaseSwaggerImporter createInstance(WsdlProject project, String oasVersion) {
        if (SwaggerUtils.isAsyncAPIDefinition(oasVersion)) {
            return new AsyncAPISwaggerHubImporter(project, oasVersion);
        } else if (SwaggerUtils.isOAS3Definition(oasVersion)) {
            return new OpenAPI3Importer(project, "application/json", false);
        } else {
            return new Swagger2Importer(project, "application/json", false);
        }
    }

}
