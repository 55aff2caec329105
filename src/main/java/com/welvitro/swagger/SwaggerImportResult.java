package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;

/**
 * What an import of a Swagger 2 or OpenAPI 3 definition made, and the specification version the
 * definition was written in.
 */
public final class SwaggerImportResult {

    private final RestServiceEx[] services;
    private final String version;

    SwaggerImportResult(RestServiceEx[] services, String version) {
        this.services = services;
        this.version = version;
    }

    public RestServiceEx[] getServices() {
        return services.clone();
    }

    public String getVersionString() {
        return version;
    }

    /**
     * The major and minor version as a number ("3.0.1" gives 3.0, "2.0" gives 2.0); 0 when the
     * version is unknown.
     */
    public double getOasVersion() {
        if (version == null) {
            return 0;
        }
        String[] numbers = version.trim().split("\\.");
        try {
            return Double.parseDouble(numbers.length > 1 ? numbers[0] + "." + numbers[1].replaceAll("\\D.*", "") : numbers[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
