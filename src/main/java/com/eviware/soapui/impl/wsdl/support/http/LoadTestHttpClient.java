package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * The interface Loadtest http client.
 */
public interface LoadTestHttpClient extends Closeable {

    /**
     * Execute closeable http response.
     *
     * @param connection  the connection
     * @param httpContext the http context
     * @return the closeable http response
     * @throws IOException the io exception
     */
    CloseableHttpResponse execute(ExtendedHttpMethod connection, HttpContext httpContext) throws IOException;

    /**
     * Gets max total connections from connection manager.
     *
     * @return the max total connections
     */
    int getMaxTotalConnections();

    /**
     * Gets default max per route from connection manager.
     *
     * @return the default max per route
     */
    int getDefaultMaxPerRoute();
}
