/*
 * Fills a REST mock response from a live HTTP response, copying status, headers and raw body and
 * also setting the content type. It holds no state; a single lazily created instance is shared,
 * and build modifies and returns the response it receives.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveResponseBuilder;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.validation.constraints.NotNull;

import java.net.http.HttpHeaders;
import java.net.http.HttpResponse;
import java.util.concurrent.locks.ReentrantLock;

public class RouteToLiveRestResponseBuilder implements RouteToLiveResponseBuilder<RestMockResponse> {
    private static final ReentrantLock lock = new ReentrantLock();
    private static RouteToLiveRestResponseBuilder instance;

    private RouteToLiveRestResponseBuilder() {
    }

    public static RouteToLiveRestResponseBuilder singleton() {
        tryInitialize();
        return instance;
    }

    /**
     * Guarded by a static lock so only one instance is ever created.
     */
    private static void tryInitialize() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new RouteToLiveRestResponseBuilder();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public RestMockResponse build(@NotNull HttpResponse<byte[]> liveData, @NotNull RestMockResponse response) {
        response.setResponseHttpStatus(liveData.statusCode());
        response.setResponseHeaders(map(liveData.headers()));
        response.setRawContent(liveData.body());
        // Uses the first Content-Type value, matched case-insensitively by HttpHeaders, and falls
        // back to text/plain when the live response has none.
        response.setContentType(liveData.headers().firstValue("Content-Type").orElse("text/plain"));
        return response;
    }

    private StringToStringsMap map(HttpHeaders headers) {
        var responseHeaders = new StringToStringsMap();
        // Multiple values for one header collapse into a single comma-joined entry.
        headers.map().forEach((key, values) -> responseHeaders.put(key, String.join(",", values)));
        return responseHeaders;
    }
}
