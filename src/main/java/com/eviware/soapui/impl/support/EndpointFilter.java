package com.eviware.soapui.impl.support;

/**
 * Picks the endpoints of an interface that an endpoint list offers.
 */
public interface EndpointFilter {

    String[] filter(String[] endpoints);
}
