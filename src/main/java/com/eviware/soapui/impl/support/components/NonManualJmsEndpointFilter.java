package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.support.EndpointFilter;
import com.eviware.soapui.impl.support.JMSEndpointFilter;

import java.util.Arrays;

/**
 * Keeps the endpoints that a request sends to itself, leaving out the JMS endpoints that only a
 * JMS test step uses.
 */
public class NonManualJmsEndpointFilter implements EndpointFilter {

    @Override
    public String[] filter(String[] endpoints) {
        return Arrays.stream(endpoints).filter(endpoint -> !JMSEndpointFilter.isJmsEndpoint(endpoint)).toArray(String[]::new);
    }
}
