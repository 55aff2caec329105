package com.eviware.soapui.impl.support;

import java.util.Arrays;

/**
 * Keeps the JMS endpoints ("jms://session::send::receive").
 */
public class JMSEndpointFilter implements EndpointFilter {
    public static final String JMS_PREFIX = "jms://";

    public static boolean isJmsEndpoint(String endpoint) {
        return endpoint != null && endpoint.regionMatches(true, 0, JMS_PREFIX, 0, JMS_PREFIX.length());
    }

    @Override
    public String[] filter(String[] endpoints) {
        // Null entries are dropped, and the array passed in is left unchanged.
        return Arrays.stream(endpoints).filter(JMSEndpointFilter::isJmsEndpoint).toArray(String[]::new);
    }
}
