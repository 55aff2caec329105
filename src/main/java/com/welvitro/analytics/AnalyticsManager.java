/*
 * Fans each tracked action or event out to a list of providers, one per registered factory.
 * trackAction wraps its arguments in one ActionDescription that all providers share, while
 * trackEvent passes the event on unchanged. The provider list is copy-on-write, so registering or
 * clearing providers does not disturb a dispatch loop already running.
 */
package com.welvitro.analytics;

import com.welvitro.analytics.api.AnalyticsEvent;
import com.welvitro.analytics.api.AnalyticsProvider;
import com.welvitro.analytics.api.AnalyticsProviderFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Hands every tracked action and event to the providers of the registered factories, on the
 * executor when one is set, else on the calling thread. With no providers nothing happens.
 */
public class AnalyticsManager {

    public enum Category {
        ACTION
    }

    /**
     * Each registration adds one provider, so registering the same factory twice adds two
     * providers.
     */
    private final List<AnalyticsProvider> providers = new CopyOnWriteArrayList<>();
    private volatile ExecutorService executorService;

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public void registerAnalyticsProviderFactory(AnalyticsProviderFactory factory) {
        providers.add(factory.allocateProvider());
    }

    public void clearProviders() {
        providers.clear();
    }

    public void trackEvent(AnalyticsEvent event) {
        dispatch(provider -> provider.trackEvent(event));
    }

    public void trackAction(Category category, String actionName, Map<String, String> parameters) {
        ActionDescription actionDescription = new ActionDescription(category, actionName, parameters);
        dispatch(provider -> provider.trackAction(actionDescription));
    }

    private void dispatch(Consumer<AnalyticsProvider> call) {
        for (AnalyticsProvider provider : providers) {
            // The field is read for each provider, so an executor change during dispatch affects
            // only providers not yet reached; on the calling thread, a provider's exception stops
            // the remaining providers.
            ExecutorService executor = executorService;
            if (executor == null) {
                call.accept(provider);
            } else {
                executor.execute(() -> call.accept(provider));
            }
        }
    }
}
