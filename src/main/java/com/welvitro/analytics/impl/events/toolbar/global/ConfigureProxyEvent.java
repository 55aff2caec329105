/*
 * Action event with one boolean parameter, ProxyEnabled, taken from the constructor.
 */
package com.welvitro.analytics.impl.events.toolbar.global;

import com.welvitro.analytics.api.ActionEvent;

public class ConfigureProxyEvent extends ActionEvent {

    public ConfigureProxyEvent(boolean proxyEnabled) {
        addParameter("ProxyEnabled", proxyEnabled);
    }
}
