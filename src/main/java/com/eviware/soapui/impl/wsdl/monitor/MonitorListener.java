/*
 * Callbacks from a project's HTTP monitor. Listeners receive the incoming servlet request and
 * response, the HttpRequest used around proxying, and the recorded WsdlMonitorMessageExchange.
 */
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import org.apache.http.HttpRequest;

/**
 * Told of the traffic that passes the HTTP monitor of a project.
 */
public interface MonitorListener {
    void onRequest(WsdlProject project, ServletRequest request, ServletResponse response);

    void beforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method);

    /**
     * afterProxy receives the message exchange together with the proxied request, so a listener
     * sees both in one call.
     */
    void afterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
                    WsdlMonitorMessageExchange messageExchange);

    void onMessageExchange(WsdlMonitorMessageExchange messageExchange);
}
