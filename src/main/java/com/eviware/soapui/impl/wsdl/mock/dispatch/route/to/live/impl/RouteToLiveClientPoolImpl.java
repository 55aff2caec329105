/*
 * Process-wide pool that hands out one RouteToLiveClient per configuration name and keeps pooled
 * clients in step with configuration changes. The single instance is created lazily and registered
 * on the event bus, where modification messages either reconfigure a pooled client in place or
 * remove and release it. Releasing the pool releases every client and stops listening for
 * messages.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl;

import com.eviware.soapui.impl.HttpClientConfiguration;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.message.RouteToLiveConfigurationModifiedMessage;
import com.eviware.soapui.model.Releasable;
import com.welvitro.ready.core.EventBus;

import jakarta.validation.constraints.NotNull;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import net.engio.mbassy.listener.Handler;

public class RouteToLiveClientPoolImpl implements RouteToLiveClientPool, Releasable {
    /**
     * Static lock guards lazy creation of the single instance, so concurrent first calls create
     * and register only one pool.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private static RouteToLiveClientPoolImpl instance;

    /**
     * Keyed by configuration name, so configurations sharing a name share one client, which keeps
     * the first configuration's settings until an update message arrives.
     */
    private final ConcurrentHashMap<String, RouteToLiveClient> clientPool;

    private RouteToLiveClientPoolImpl() {
        clientPool = new ConcurrentHashMap<>();
    }

    public static RouteToLiveClientPoolImpl singleton() {
        tryInitialize();
        return instance;
    }

    private static void tryInitialize() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new RouteToLiveClientPoolImpl();
                EventBus.getEventBus().register(instance);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Optional<RouteToLiveClient> lease(@NotNull HttpClientConfiguration configuration) {
        // A client is created only on first lease of a name; later leases return the existing
        // client and ignore the configuration passed in.
        if (!clientPool.containsKey(configuration.getName())) {
            clientPool.put(configuration.getName(), new RouteToLiveClient(configuration));
        }
        return Optional.ofNullable(clientPool.get(configuration.getName()));
    }

    @Override
    public void release() {
        clientPool.values().forEach(RouteToLiveClient::release);
        clientPool.clear();
        EventBus.getEventBus().unregister(this);
    }

    @Handler
    private void handle(RouteToLiveConfigurationModifiedMessage message) {
        // Messages for names never leased are ignored, so no client is created by a change
        // message.
        if (clientPool.containsKey(message.target().getName())) {
            updatePool(message);
        }
    }

    private void updatePool(RouteToLiveConfigurationModifiedMessage message) {
        switch (message.type()) {
            // Removed clients are released so they stop listening for proxy updates.
            case REMOVE -> {
                Optional<RouteToLiveClient> removedClient = Optional.ofNullable(clientPool.remove(message.target().getName()));
                removedClient.ifPresent(RouteToLiveClient::release);
            }
            // Updating in place means callers already holding the leased client see the new
            // configuration without leasing again.
            case UPDATE -> {
                Optional<RouteToLiveClient> updatedClient = Optional.ofNullable(clientPool.get(message.target().getName()));
                updatedClient.ifPresent(client -> client.setConfiguration(message.target()));
            }
        }
    }
}
