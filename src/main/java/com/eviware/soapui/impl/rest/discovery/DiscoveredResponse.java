/*
 * Holds a response seen while discovering an API, built once through its Builder with the body
 * decoded as UTF-8. Missing headers become an empty map, and getContentTypes collects every
 * Content-Type value whatever the case of the header name.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A response recorded while discovering an API.
 */
public class DiscoveredResponse {
    private final URL url;
    private final String body;
    private final StringToStringsMap headers;
    private final StatusLine statusLine;

    private DiscoveredResponse(Builder builder) {
        this.url = builder.url;
        this.body = builder.body;
        // Missing headers become an empty map, so getContentTypes can iterate without a null
        // check.
        this.headers = builder.headers == null ? new StringToStringsMap() : builder.headers;
        this.statusLine = builder.statusLine;
    }

    public URL getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public StringToStringsMap getHeaders() {
        return headers;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    /**
     * The values of the Content-Type headers, whatever the case of the header name.
     */
    public List<String> getContentTypes() {
        // Every entry is checked because the map may hold the header under more than one spelling:
        // with "content-type" and "Content-Type" both present, the values of both are returned, in
        // the map's iteration order.
        List<String> contentTypes = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentTypes.addAll(header.getValue());
            }
        }
        return contentTypes;
    }

    public static class Builder {
        private URL url;
        private String body;
        private StringToStringsMap headers;
        private StatusLine statusLine;

        public Builder setUrl(URL url) {
            this.url = url;
            return this;
        }

        public Builder setBody(byte[] body) {
            // The body is decoded as UTF-8 whatever the Content-Type declares; a null body stays
            // null.
            this.body = body == null ? null : new String(body, StandardCharsets.UTF_8);
            return this;
        }

        public Builder setHeaders(StringToStringsMap headers) {
            this.headers = headers;
            return this;
        }

        public Builder setStatusLine(StatusLine statusLine) {
            this.statusLine = statusLine;
            return this;
        }

        /**
         * Each call builds a new response from the builder's current values.
         */
        public DiscoveredResponse build() {
            return new DiscoveredResponse(this);
        }
    }
}
