/*
 * Lists the specification filters that can be sent as a request parameter. Every constant has the
 * parameter name "specification" and its own value, and ALL sends the literal "ALL".
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

public enum Spec implements SwaggerHubParam {
    OAS2("openapi-2.0"), OAS3("openapi-3.0.0"), OAS3_1("openapi-3.1.0"), ASYNC_API_2("asyncapi-2.0.0"), ASYNC_API_3("asyncapi-3.0.0"), ALL("ALL");

    private final String specName = "specification";
    private final String value;

    Spec(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return specName;
    }

    @Override
    public String getValue() {
        return value;
    }
}
