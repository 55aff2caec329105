package com.eviware.soapui.impl.rest.discovery;

/**
 * The recording proxies of REST discovery as the proxy setup views see them: their status and the
 * Windows system proxy that can be pointed at them.
 */
public interface RestDiscoveryProxyController {

    void addProxyStatusListener(RestDiscoveryProxyStatusListener listener);

    void removeProxyStatusListener(RestDiscoveryProxyStatusListener listener);

    int getHttpProxyPort();

    int getHttpsProxyPort();

    /**
     * Points the system proxy (Windows only) at the recording proxies, remembering the previous
     * setting.
     */
    void setSystemProxyPorts();

    /**
     * Restores the system proxy setting that was in place before setSystemProxyPorts.
     */
    void resetSystemProxyPorts();

    /**
     * The system proxy as it is set now, for display.
     */
    String getCurrentWindowsProxyString();
}
