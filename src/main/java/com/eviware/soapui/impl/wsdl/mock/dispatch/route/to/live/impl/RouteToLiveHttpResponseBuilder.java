/*
 * Fills a generic mock response with the status code, headers and raw body of a live HTTP
 * response. It holds no state; one lazily created instance is shared, and build writes into the
 * response object it is given and returns that same object.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl;

import com.eviware.soapui.config.BaseMockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveResponseBuilder;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.validation.constraints.NotNull;

import java.net.http.HttpHeaders;
import java.net.http.HttpResponse;
import java.util.concurrent.locks.ReentrantLock;

public class RouteToLiveHttpResponseBuilder implements RouteToLiveResponseBuilder<AbstractMockResponse<? extends BaseMockResponseConfig>> {
    private static final ReentrantLock lock = new ReentrantLock();
    private static RouteToLiveHttpResponseBuilder instance;

    private RouteToLiveHttpResponseBuilder() {
    }

    public static RouteToLiveHttpResponseBuilder singleton() {
        tryInitialize();
        return instance;
    }

    /**
     * The lock makes lazy creation yield one instance even when first called from several threads.
     */
    private static void tryInitialize() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new RouteToLiveHttpResponseBuilder();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public AbstractMockResponse<? extends BaseMockResponseConfig> build(@NotNull HttpResponse<byte[]> liveData,
                                                                        @NotNull AbstractMockResponse<? extends BaseMockResponseConfig> response) {
        response.setResponseHttpStatus(liveData.statusCode());
        response.setResponseHeaders(map(liveData.headers()));
        // The body is stored as raw bytes, unchanged from the live response.
        response.setRawContent(liveData.body());
        return response;
    }

    private StringToStringsMap map(HttpHeaders headers) {
        var responseHeaders = new StringToStringsMap();
        // Each header name gets one entry with its values joined by commas, so two Set-Cookie
        // values become one comma-separated string.
        headers.map().forEach((key, values) -> responseHeaders.put(key, String.join(",", values)));
        return responseHeaders;
    }
}
