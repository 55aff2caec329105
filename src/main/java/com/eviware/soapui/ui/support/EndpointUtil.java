package com.eviware.soapui.ui.support;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks of the endpoints that steps connect to.
 */
public class EndpointUtil {
    private EndpointUtil() {
    }

    /**
     * A Kafka endpoint is the bootstrap servers list: one or more "host:port" entries separated by
     * commas.
     */
    public static void checkKafkaEndpoint(String endpoint, String stepName) {
        if (StringUtils.isBlank(endpoint)) {
            throw new IllegalArgumentException("The endpoint of [" + stepName + "] is empty");
        }
        for (String server : endpoint.split(",")) {
            if (!server.trim().matches("[^\\s:/]+:\\d{1,5}")) {
                throw new IllegalArgumentException("The endpoint of [" + stepName + "] is not a list of host:port entries: " + endpoint);
            }
        }
    }
}
