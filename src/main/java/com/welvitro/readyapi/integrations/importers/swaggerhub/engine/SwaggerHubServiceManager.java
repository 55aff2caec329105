/*
 * Builds one SwaggerhubClient from the Builder's protocol, host, default host type and API key,
 * and hands out SwaggerHubApiService objects that all share it.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import org.apache.commons.lang3.StringUtils;

public class SwaggerHubServiceManager {

    private final SwaggerhubClient client;

    private SwaggerHubServiceManager(Builder builder) {
        // Protocol and host together use both; a host alone uses the client's single-argument
        // form; with no host, APP picks app.swaggerhub.com and any other type picks
        // api.swaggerhub.com, ignoring any protocol given.
        if (StringUtils.isNotBlank(builder.protocol) && StringUtils.isNotBlank(builder.host)) {
            client = new SwaggerhubClient(builder.protocol, builder.host);
        } else if (StringUtils.isNotBlank(builder.host)) {
            client = new SwaggerhubClient(builder.host);
        } else {
            switch(builder.defaultHostType) {
                case APP:
                    client = new SwaggerhubClient("app.swaggerhub.com");
                    break;
                default:
                    client = new SwaggerhubClient("api.swaggerhub.com");
                    break;
            }
        }
        // A blank key leaves the client without credentials.
        if (StringUtils.isNotBlank(builder.apiKey)) {
            client.setCredentials(builder.apiKey);
        }
    }

    public SwaggerHubApiService getApiService() {
        // Each call gives a new service, so path and query parameters do not carry over between
        // services, though all of them use the same client.
        return new SwaggerHubApiService(client);
    }

    public static class Builder {
        /**
         * The setters store null as an empty string, so the blank checks in the constructor treat
         * null and empty the same way.
         */
        private String apiKey = "";
        private String protocol = "";
        private String host = "";
        private SwaggerHostType defaultHostType = SwaggerHostType.API;

        public Builder apiKey(String apiKey) {
            this.apiKey = com.eviware.soapui.support.StringUtils.emptyIfNull(apiKey);
            return this;
        }

        public SwaggerHubServiceManager build() {
            return new SwaggerHubServiceManager(this);
        }

        public Builder host(String host) {
            this.host = com.eviware.soapui.support.StringUtils.emptyIfNull(host);
            return this;
        }

        public Builder defaultHostType(SwaggerHostType hostType) {
            this.defaultHostType = hostType;
            return this;
        }

        public Builder protocol(String protocol) {
            this.protocol = com.eviware.soapui.support.StringUtils.emptyIfNull(protocol);
            return this;
        }
    }
}
