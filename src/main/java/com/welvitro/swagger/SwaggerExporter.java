/*
 * Contract for writing REST services out as a Swagger or OpenAPI document in a chosen encoding,
 * format and specification version, and for reporting the exporter's OAS version.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;

import java.io.IOException;

public interface SwaggerExporter {
    String exportToFileSystem(String encoding,
                              String exportLocation,
                              String exportFormat,
                              AbstractRestService[] services,
                              String swaggerSpecVersion) throws IOException;

    String getOasVersion();
}
