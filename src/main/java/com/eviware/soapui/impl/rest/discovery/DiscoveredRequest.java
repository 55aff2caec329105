/*
 * Holds a request seen while discovering an API. Instances are built once through the Builder,
 * which decodes the body as UTF-8 and leaves every field optional. The response and the matched
 * operation are set later; an operation is taken from the exchange at build time when one is
 * given.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request recorded while discovering an API, with its response and, once it has been matched
 * to one, the operation (REST resource or WSDL operation) it belongs to.
 */
public class DiscoveredRequest {
    /**
     * Set once by the builder; only response and operation can change after construction.
     */
    private final URL url;
    private final RestRequestInterface.HttpMethod requestMethod;
    private final String body;
    private final StringToStringsMap headers;
    private final String protocolVersion;
    private final WsdlMonitorMessageExchange exchange;
    private DiscoveredResponse response;
    private Operation operation;

    private DiscoveredRequest(Builder builder) {
        this.url = builder.url;
        this.requestMethod = builder.requestMethod;
        this.body = builder.body;
        // Missing headers become an empty map, so header lookups don't need a null check.
        this.headers = builder.headers == null ? new StringToStringsMap() : builder.headers;
        this.protocolVersion = builder.protocolVersion;
        this.exchange = builder.exchange;
        // A request with an exchange starts with that exchange's operation; others start with none
        // until setOperation is called.
        this.operation = builder.exchange == null ? null : builder.exchange.getOperation();
    }

    public String getUrl() {
        // An unset URL gives null rather than the text "null".
        return url == null ? null : url.toString();
    }

    public RestRequestInterface.HttpMethod getRequestMethod() {
        return requestMethod;
    }

    public String getMetodName() {
        // Needs a request method to have been set on the builder.
        return requestMethod.name();
    }

    public String getBody() {
        return body;
    }

    public StringToStringsMap getHeaders() {
        return headers;
    }

    /**
     * The first value of the header, whatever the case of its name, or null.
     */
    public String getHeader(String name) {
        return headers.getCaseInsensitive(name, null);
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * The monitored exchange of a request that came with an operation (a SOAP request), else null.
     */
    public WsdlMonitorMessageExchange getExchange() {
        return exchange;
    }

    public DiscoveredResponse getResponse() {
        return response;
    }

    public void setResponse(DiscoveredResponse response) {
        this.response = response;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Gives the method and the URL separated by a space, each shown as "null" when unset.
        return requestMethod + " " + getUrl();
    }

    /**
     * Every setter is optional and returns the builder, so calls can be chained before
     * createDiscoveredRequest.
     */
    public static class Builder {
        private URL url;
        private RestRequestInterface.HttpMethod requestMethod;
        private String body;
        private StringToStringsMap headers;
        private String protocolVersion;
        private WsdlMonitorMessageExchange exchange;

        public Builder setUrl(URL url) {
            this.url = url;
            return this;
        }

        public Builder setRequestMethod(RestRequestInterface.HttpMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public Builder setBody(byte[] body) {
            // The body is decoded as UTF-8 whatever charset the headers declare; a null body stays
            // null.
            this.body = body == null ? null : new String(body, StandardCharsets.UTF_8);
            return this;
        }

        public Builder setHeaders(StringToStringsMap headers) {
            this.headers = headers;
            return this;
        }

        public Builder setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }

        public Builder setExchange(WsdlMonitorMessageExchange exchange) {
            this.exchange = exchange;
            return this;
        }

        /**
         * Each call builds a new request from the builder's current values.
         */
        public DiscoveredRequest createDiscoveredRequest() {
            return new DiscoveredRequest(this);
        }
    }
}
