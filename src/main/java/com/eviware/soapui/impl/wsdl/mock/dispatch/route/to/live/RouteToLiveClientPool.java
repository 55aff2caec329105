package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live;

import com.eviware.soapui.impl.HttpClientConfiguration;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClient;

import jakarta.validation.constraints.NotNull;

import java.util.Optional;

/**
 * Leased clients are shared between callers and owned by the pool, which releases them. Callers
 * should not call release() on them.
 */
public interface RouteToLiveClientPool {
    /**
     * Obtains a client instance from the client pool.
     * If the client does not exist, a new client will be created and added to the pool.
     * If the client already exists, the existing client will be returned.
     *
     * @param configuration configuration of the client
     * @return an Optional with the RouteToLiveClient instance, empty if no client is available
     */
    Optional<RouteToLiveClient> lease(@NotNull HttpClientConfiguration configuration);
}
