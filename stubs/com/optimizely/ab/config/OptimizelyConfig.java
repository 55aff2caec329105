// Stands in for the Optimizely client's config: the feature flags a datafile lists.
package com.optimizely.ab.config;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class OptimizelyConfig {

    private final Set<String> enabledFeatures = new HashSet<>();

    /**
     * Takes the keys of the datafile's "featureFlags" entries that have "enabled": true; an
     * empty or unreadable datafile leaves every feature off.
     */
    public OptimizelyConfig(String datafile) {
        try {
            JsonNode root = datafile.isBlank() ? null : new ObjectMapper().readTree(datafile);
            if (root != null) {
                for (JsonNode flag : root.path("featureFlags")) {
                    if (flag.path("enabled").asBoolean()) {
                        enabledFeatures.add(flag.path("key").asText());
                    }
                }
            }
        } catch (IOException e) {
            enabledFeatures.clear();
        }
    }

    public boolean isFeatureEnabled(String featureKey) {
        return enabledFeatures.contains(featureKey);
    }
}
