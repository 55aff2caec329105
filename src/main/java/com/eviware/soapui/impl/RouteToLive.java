/*
 * Extends a generic mock service with a list of HttpClientConfiguration entries that can be added,
 * removed and replaced, plus one selected entry that can be read and set. The interface only
 * declares these operations and keeps the mock service's operation and dispatcher type parameters.
 */
package com.eviware.soapui.impl;

import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;

import java.util.List;

public interface RouteToLive<MockOperationType extends MockOperation, Dispatcher extends GenericMockDispatcher>
        extends GenericMockService<MockOperationType, Dispatcher> {

    HttpClientConfiguration getSelectedRouteToLiveConfiguration();
    void setSelectedRouteToLiveConfiguration(HttpClientConfiguration configuration);
    List<HttpClientConfiguration> getRouteToLiveConfigurations();
    void addRouteToLiveConfiguration(HttpClientConfiguration configuration);
    void removeRouteToLiveConfiguration(HttpClientConfiguration configuration);
    void updateRouteToLiveConfiguration(HttpClientConfiguration oldConfiguration, HttpClientConfiguration newConfiguration);
}
