package com.eviware.soapui.impl.multiconfiguration.panels.top;

import javax.swing.ComboBoxModel;

/**
 * Gives access to the endpoint combo of a step's top panel.
 */
public interface EndpointModelProvider {
    ComboBoxModel getEndpointsModel();
}
