/*
 * Every MonitorListener callback is implemented empty here. An instance can therefore be
 * registered as a listener that does nothing.
 */
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import org.apache.http.HttpRequest;

/**
 * A monitor listener that ignores every event; subclasses override the ones they need.
 */
public class MonitorListenerAdapter implements MonitorListener {
    @Override
    public void onRequest(WsdlProject project, ServletRequest request, ServletResponse response) {
    }

    @Override
    public void beforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method) {
    }

    /**
     * Override this to read the proxied request and its message exchange together.
     */
    @Override
    public void afterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
                           WsdlMonitorMessageExchange messageExchange) {
    }

    /**
     * Gets only the exchange, with no project or servlet objects; a subclass that needs those must
     * handle the earlier callbacks.
     */
    @Override
    public void onMessageExchange(WsdlMonitorMessageExchange messageExchange) {
    }
}
