package com.eviware.soapui.impl.rest.discovery;

/**
 * Told when the HTTP or HTTPS recording proxy of REST discovery starts, stops or fails, with the
 * port it uses.
 */
public interface RestDiscoveryProxyStatusListener {

    void onHttpProxyStatusChange(Integer port, ProxyStatus status);

    void onHttpsProxyStatusChange(Integer port, ProxyStatus status);
}
