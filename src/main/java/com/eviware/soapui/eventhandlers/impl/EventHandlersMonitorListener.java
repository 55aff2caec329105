/*
 * Passes HTTP monitor and proxy callbacks on to user-defined event handlers, following the same
 * pattern as the mock listener. The constructor registers four event types, each with parallel
 * arrays of variable names and class names. Each callback puts its arguments into a
 * StringToObjectMap under those names and calls the inherited invokeHandlers with the event type
 * string and a model item to look handlers up against. Three of the callbacks use the project
 * passed in. onMessageExchange has no project argument and works out the model item from the
 * exchange itself.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListener;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.support.types.StringToObjectMap;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import org.apache.http.HttpRequest;

public class EventHandlersMonitorListener extends AbstractEventHandlerMetaData implements MonitorListener {

    public EventHandlersMonitorListener() {
        super();
        // afterProxy registers the beforeProxy variables plus "messageExchange", matching the
        // extra argument it receives once the exchange is complete.
        addType("MonitorListener.afterProxy", new String[]{"project", "request", "response", "method", "messageExchange", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.WsdlProject", "jakarta.servlet.ServletRequest",
                        "jakarta.servlet.ServletResponse", "org.apache.http.HttpRequest",
                        "com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange", "org.apache.logging.log4j.Logger"});
        addType("MonitorListener.beforeProxy", new String[]{"project", "request", "response", "method", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.WsdlProject", "jakarta.servlet.ServletRequest",
                        "jakarta.servlet.ServletResponse", "org.apache.http.HttpRequest", "org.apache.logging.log4j.Logger"});
        addType("MonitorListener.onMessageExchange", new String[]{"messageExchange", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange",
                        "org.apache.logging.log4j.Logger"});
        addType("MonitorListener.onRequest", new String[]{"project", "request", "response", "log"},
                new String[]{"com.eviware.soapui.impl.wsdl.WsdlProject", "jakarta.servlet.ServletRequest",
                        "jakarta.servlet.ServletResponse", "org.apache.logging.log4j.Logger"});
    }

    @Override
    public void afterProxy(WsdlProject project, ServletRequest servletRequest, ServletResponse servletResponse,
                           HttpRequest httpRequest, WsdlMonitorMessageExchange messageExchange) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("project", project);
        variables.put("request", servletRequest);
        variables.put("response", servletResponse);
        variables.put("method", httpRequest);
        variables.put("messageExchange", messageExchange);

        invokeHandlers(project, variables, "MonitorListener.afterProxy");
    }

    @Override
    public void beforeProxy(WsdlProject project, ServletRequest servletRequest, ServletResponse servletResponse,
                            HttpRequest httpRequest) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("project", project);
        variables.put("request", servletRequest);
        variables.put("response", servletResponse);
        variables.put("method", httpRequest);

        invokeHandlers(project, variables, "MonitorListener.beforeProxy");
    }

    @Override
    public void onMessageExchange(WsdlMonitorMessageExchange messageExchange) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("messageExchange", messageExchange);

        // For a JProxyServlet exchange the handlers are looked up against the project it carries.
        // Any other exchange falls back to its own model item, so which handlers run depends on
        // the exchange's concrete type.
        invokeHandlers(messageExchange instanceof JProxyServletWsdlMonitorMessageExchange
                ? ((JProxyServletWsdlMonitorMessageExchange) messageExchange).getProject()
                : messageExchange.getModelItem(), variables, "MonitorListener.onMessageExchange");
    }

    @Override
    public void onRequest(WsdlProject project, ServletRequest servletRequest, ServletResponse servletResponse) {
        StringToObjectMap variables = new StringToObjectMap();
        variables.put("project", project);
        variables.put("request", servletRequest);
        variables.put("response", servletResponse);

        // onRequest supplies only the project and the servlet request and response; unlike the
        // proxy events, no "method" variable is set.
        invokeHandlers(project, variables, "MonitorListener.onRequest");
    }

}
