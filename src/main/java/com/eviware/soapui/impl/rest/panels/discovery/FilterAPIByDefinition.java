package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import java.util.List;

/**
 * Keeps the discovered requests that an API definition (a list of interfaces of one type) covers.
 */
public interface FilterAPIByDefinition {

    List<? extends DiscoveredRequest> filterDefinition(List definitions, List<? extends DiscoveredRequest> requests);
}
