package com.eviware.soapui.impl.support.definition;

import java.util.function.Consumer;

/**
 * The options of a definition import: the API key of a private definition, the specification
 * version the caller already knows, the endpoint of the imported API and whether the importer
 * logs what it does.
 */
public final class ImportParams {

    private final String apiKey;
    private final String oasVersion;
    private final String endpoint;
    private final boolean disableLogger;

    private ImportParams(Builder builder) {
        this.apiKey = builder.apiKey;
        this.oasVersion = builder.oasVersion;
        this.endpoint = builder.endpoint;
        this.disableLogger = builder.disableLogger;
    }

    /**
     * The params the consumer sets on a new builder; no consumer gives the defaults.
     */
    public static ImportParams of(Consumer<Builder> params) {
        Builder builder = new Builder();
        if (params != null) {
            params.accept(builder);
        }
        return builder.build();
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getOasVersion() {
        return oasVersion;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean isDisableLogger() {
        return disableLogger;
    }

    public static final class Builder {
        private String apiKey;
        private String oasVersion;
        private String endpoint;
        private boolean disableLogger;

        public Builder withApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder withOasVersion(String oasVersion) {
            this.oasVersion = oasVersion;
            return this;
        }

        public Builder withEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder withDisableLogger(boolean disableLogger) {
            this.disableLogger = disableLogger;
            return this;
        }

        public ImportParams build() {
            return new ImportParams(this);
        }
    }
}
