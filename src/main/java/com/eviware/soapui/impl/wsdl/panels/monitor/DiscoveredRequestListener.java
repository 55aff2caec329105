package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;

/**
 * Told of each request that REST discovery records, and when the recording is done.
 */
public interface DiscoveredRequestListener {

    void requestDiscovered(DiscoveredRequest request, ModelBuilder builder);

    void recordingDone(ModelBuilder builder);
}
