package com.welvitro.analytics.impl.events.multiconfig;

/**
 * The definition behind an API connection; NONE where the step has no definition to report.
 */
public enum ApiConnectionDefinitionType {
    NONE,
    WSDL,
    WADL,
    OPEN_API,
    GRAPHQL,
    GRPC,
    ASYNC_API
}
