/*
 * Resolves and stores the endpoint string for a request-like connection. It chooses between a
 * service entry in a project environment and the value kept on the connection itself. Reads use
 * the active environment only when the project is in environment mode. Writes use the environment
 * whenever the active environment is an EnvironmentImpl and a service type can be derived for the
 * connection. Otherwise both go to a multi-configuration step's own config or to the base class.
 * Both static getRequestEndpoint lookups share getEnvironmentEndpoint, which finds a service by
 * interface name and service type.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

public class EndpointSupportPro extends EndpointSupport {
    @Override
    public String getEndpoint(ApiConnection connection) {
        // Unlike setEndpoint, this assumes the connection has an operation and that its project is
        // a WsdlProjectPro.
        WsdlProjectPro project = (WsdlProjectPro) connection.getOperation().getInterface().getProject();
        if (project.isEnvironmentMode()) {
            Endpoint endpoint = getRequestEndpoint(connection);
            // In environment mode a missing service, or an endpoint without config, yields an
            // empty string; it does not fall back to the stored endpoint.
            String endpointConfigurationValue = "";
            if (endpoint != null && endpoint.getConfig() != null) {
                endpointConfigurationValue = endpoint.getConfig().getStringValue();
            }
            return endpointConfigurationValue;
        } else {
            return getStoredEndpoint(connection);
        }
    }

    private String getStoredEndpoint(ApiConnection connection) {
        // Multi-configuration steps keep their endpoint in their own config, so the base-class
        // storage is bypassed for them.
        if (connection instanceof ProMultiConfigurationTestStep) {
            return ((ProMultiConfigurationTestStep) connection).getConfigEndpoint();
        } else {
            return super.getEndpoint(connection);
        }
    }

    @Override
    public void setEndpoint(ApiConnection connection, String value) {
        Operation operation = connection.getOperation();
        // Without an operation there is no interface name or project to look up a service with, so
        // the value is stored on the connection.
        if (operation == null) {
            setStoredEndpoint(connection, value);
        } else {
            WsdlProjectPro project = (WsdlProjectPro) operation.getInterface().getProject();
            Environment activeEnvironment = project.getActiveEnvironment();
            // Only EnvironmentImpl offers per-service lookup; any other environment kind falls
            // back to connection storage.
            if (!(activeEnvironment instanceof EnvironmentImpl)) {
                setStoredEndpoint(connection, value);
            } else {
                String name = operation.getInterface().getName();
                ServiceConfig.Type.Enum serviceType = EnvironmentImpl.getRequestServiceType(connection);
                // A null service type means this connection kind has no service category in the
                // environment, so it is stored locally instead.
                if (serviceType != null) {
                    Service service = ((EnvironmentImpl) activeEnvironment).getService(name, serviceType);
                    // If no service matches the interface name and type, setServiceEndpoint does
                    // nothing and the write has no effect.
                    setServiceEndpoint(service, value);
                } else {
                    setStoredEndpoint(connection, value);
                }
            }
        }
    }
    
    private void setStoredEndpoint(ApiConnection connection, String value) {
        if (connection instanceof ProMultiConfigurationTestStep) {
            ((ProMultiConfigurationTestStep) connection).setConfigEndpoint(value);
        } else {
            super.setEndpoint(connection, value);
        }
    }

    private void setServiceEndpoint(Service service, String value) {
        if (service != null) {
            service.getEndpoint().getConfig().setStringValue(value);
        }
    }
    
    private static Endpoint getServiceEndpoint(Service service) {
        return service != null ? service.getEndpoint() : null;
    }

    /**
     * Uses the active environment whether or not the project is in environment mode; returns null
     * when no service matches.
     */
    public static Endpoint getRequestEndpoint(ApiConnection request) {
        WsdlProjectPro project = (WsdlProjectPro) request.getOperation().getInterface().getProject();
        Environment environment = project.getActiveEnvironment();
        return getEnvironmentEndpoint(request, environment);
    }

    /**
     * Returns null for a request with no operation, and throws when the named environment is
     * absent from the project.
     */
    public static Endpoint getRequestEndpoint(Request request, String environmentName) throws Exception {
        Endpoint endpoint = null;
        if (request.getOperation() != null) {
            WsdlProjectPro project = (WsdlProjectPro) request.getOperation().getInterface().getProject();
            Environment environment = project.getEnvironmentByName(environmentName);
            if (environment == null) {
                throw new Exception("Environment with name [" + environmentName + "] is missing in Project [" + project.getName() + "]");
            }
            endpoint = getEnvironmentEndpoint(request, environment);
        }
        return endpoint;
    }
    
    private static Endpoint getEnvironmentEndpoint(ApiConnection connection, Environment environment) {
        // Only HTTP requests and multi-configuration steps are resolved; any other connection or
        // environment kind gives null.
        if (environment instanceof EnvironmentImpl && 
                (connection instanceof AbstractHttpRequest || connection instanceof MultiConfigurationTestStep) ) {
            String name = connection.getOperation().getInterface().getName();
            ServiceConfig.Type.Enum serviceType = EnvironmentImpl.getRequestServiceType(connection);
            if (serviceType != null) {
                Service service = ((EnvironmentImpl) environment).getService(name, serviceType);
                return getServiceEndpoint(service);
            }
        }
        return null;
    }
}
