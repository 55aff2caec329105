/*
 * Flag keys that the feature manager passes to the client by name; each must match a feature key
 * in the loaded config.
 */
package com.welvitro.ready.core.optimizely;

public interface OptimizelyFeatures {
    String PROTOCOL_AMF = "protocol-amf";
    String PAGE_ENDPOINTS_LEGACY = "page-endpoints-legacy";
    String IMPORT_ASYNC_API = "import_asyncapi";
    String USE_THEME = "use_theme";
    String GRPC_SUPPORT = "grpc_support";
    String SMART_ASSERTION_3_0 = "smart_assertion_3_0";
}
