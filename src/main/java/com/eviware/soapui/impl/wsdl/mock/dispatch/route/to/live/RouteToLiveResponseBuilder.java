package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live;

import com.eviware.soapui.model.mock.GenericMockResponse;

import jakarta.validation.constraints.NotNull;

import java.net.http.HttpResponse;

/**
 * Implementations write into the given response and return that same object rather than a new one.
 */
public interface RouteToLiveResponseBuilder<T extends GenericMockResponse> {
    /**
     * Fills the given MockResponse object from the given live data
     *
     * @param liveData the data to build the response from
     * @param response the response to fill
     * @return the filled MockResponse object
     */
    T build(@NotNull HttpResponse<byte[]> liveData, @NotNull T response);
}
