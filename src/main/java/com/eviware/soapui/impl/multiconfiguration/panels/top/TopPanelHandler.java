package com.eviware.soapui.impl.multiconfiguration.panels.top;

/**
 * The top panel of an "API Connection" step as the step sees it: the step shows its current
 * operation, channel (or resource) and parameters there when they change.
 */
public interface TopPanelHandler {
    void setOperation(String operation);

    void setChannel(String channel);

    void setParameters(String parameters);
}
