package com.eviware.soapui.impl.support.definition;

import java.util.List;
import java.util.function.Consumer;

/**
 * The options of a definition import: the API key of a private definition, the specification
 * version the caller already knows, the endpoint of the imported API and whether the importer
 * logs what it does, and the folders where the imports of a definition (.proto files) are looked
 * up.
 */
public final class ImportParams {

    private final String apiKey;
    private final String oasVersion;
    private final String endpoint;
    private final boolean disableLogger;
    private final List<String> searchFolders;

    private ImportParams(Builder builder) {
        this.apiKey = builder.apiKey;
        this.oasVersion = builder.oasVersion;
        this.endpoint = builder.endpoint;
        this.disableLogger = builder.disableLogger;
        this.searchFolders = List.copyOf(builder.searchFolders);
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

    public List<String> getSearchFolders() {
        return searchFolders;
    }

    public static final class Builder {
        private String apiKey;
        private String oasVersion;
        private String endpoint;
        private boolean disableLogger;
        private List<String> searchFolders = List.of();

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

        public Builder withSearchFolders(List<String> searchFolders) {
            this.searchFolders = searchFolders == null ? List.of() : searchFolders;
            return this;
        }

        public ImportParams build() {
            return new ImportParams(this);
        }
    }
}
