// Stands in for the Optimizely feature-flag client (com.optimizely.ab:core-api): reads flags from a datafile, reports nothing.
package com.optimizely.ab;

import com.optimizely.ab.config.OptimizelyConfig;

import java.util.Map;

public class Optimizely {

    private final OptimizelyConfig config;

    Optimizely(OptimizelyConfig config) {
        this.config = config;
    }

    public static Builder builder() {
        return new Builder();
    }

    public OptimizelyConfig getOptimizelyConfig() {
        return config;
    }

    /**
     * On when the datafile lists the feature as enabled; the user and attributes are not sent
     * anywhere.
     */
    public Boolean isFeatureEnabled(String featureKey, String userId, Map<String, ?> attributes) {
        return config.isFeatureEnabled(featureKey);
    }

    public static class Builder {

        private String datafile = "{}";

        public Builder withDatafile(String datafile) {
            this.datafile = datafile;
            return this;
        }

        public Optimizely build() {
            return new Optimizely(new OptimizelyConfig(datafile));
        }
    }
}
