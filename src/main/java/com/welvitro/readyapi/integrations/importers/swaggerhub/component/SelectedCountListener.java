package com.welvitro.readyapi.integrations.importers.swaggerhub.component;

/**
 * Told how many APIs are selected in the SwaggerHub table whenever the selection changes.
 */
public interface SelectedCountListener {
    void selectedCountChanged(int count);
}
