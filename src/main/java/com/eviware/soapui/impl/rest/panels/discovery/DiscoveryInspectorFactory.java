package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import javax.swing.JComponent;

/**
 * Creates the views that show a recorded transaction in REST discovery: the request as it was
 * sent and the response that came back.
 */
public interface DiscoveryInspectorFactory {

    JComponent createRequestInspector(DiscoveredRequest request);

    JComponent createResponseInspector(DiscoveredRequest request);
}
