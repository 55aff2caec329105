/*
 * Turns intercepted URL connections into discovered requests for a model builder.
 * urlConnectionIntercepted drops a connection unless a recording builder is present and
 * requestIncluded accepts it. It then copies the URL, the method mapped onto the REST HttpMethod
 * enum, the body and the sent headers into a DiscoveredRequest.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Records the intercepted requests in a model builder while it is recording. Subclasses narrow
 * down the requests taken ({@link #requestIncluded}) or act on them otherwise; without a model
 * builder nothing is recorded.
 */
public class URLConnectionAdapter implements URLConnectionListener {

    private final ModelBuilder modelBuilder;

    public URLConnectionAdapter(ModelBuilder modelBuilder) {
        this.modelBuilder = modelBuilder;
    }

    public ModelBuilder getModelBuilder() {
        return modelBuilder;
    }

    @Override
    public void urlConnectionIntercepted(InterceptingURLConnection connection) {
        // The checks run in this order, so requestIncluded, which subclasses may override, is only
        // asked while a builder is recording.
        if (modelBuilder == null || !modelBuilder.isRecording() || !requestIncluded(connection)) {
            return;
        }
        // The protocol version is always set to HTTP/1.1, whatever the connection itself used.
        modelBuilder.addRequest(new DiscoveredRequest.Builder()
                .setUrl(connection.getURL())
                .setRequestMethod(httpMethod(connection.getRequestMethod()))
                .setBody(connection.getRequestBody())
                .setHeaders(requestHeaders(connection))
                .setProtocolVersion("HTTP/1.1")
                .createDiscoveredRequest());
    }

    /**
     * Whether the request is one to take: an HTTP or HTTPS request with a known method.
     */
    protected boolean requestIncluded(InterceptingURLConnection connection) {
        // Locale.ROOT keeps the lower-casing independent of the default locale, so "HTTPS" becomes
        // "https" on every system.
        String protocol = connection.getURL().getProtocol().toLowerCase(Locale.ROOT);
        return (protocol.equals("http") || protocol.equals("https")) && httpMethod(connection.getRequestMethod()) != null;
    }

    /**
     * Matches the name against the enum constants ignoring case, so "get" gives GET. An unknown or
     * null name gives null, which requestIncluded treats as excluded.
     */
    private static RestRequestInterface.HttpMethod httpMethod(String method) {
        for (RestRequestInterface.HttpMethod httpMethod : RestRequestInterface.HttpMethod.values()) {
            if (httpMethod.name().equalsIgnoreCase(method)) {
                return httpMethod;
            }
        }
        return null;
    }

    private static StringToStringsMap requestHeaders(InterceptingURLConnection connection) {
        StringToStringsMap headers = new StringToStringsMap();
        for (Map.Entry<String, List<String>> header : connection.getSentRequestHeaders().entrySet()) {
            // An entry with a null key is skipped, since a header needs a name. A header with
            // several values becomes several entries under the same name.
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    headers.add(header.getKey(), value);
                }
            }
        }
        return headers;
    }
}
