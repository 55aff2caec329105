package com.welvitro.analytics.api;

/**
 * Makes the provider that the AnalyticsManager hands tracked actions to.
 */
public interface AnalyticsProviderFactory {

    /**
     * Whether the user may switch a provider off.
     */
    enum HandleType {
        USER_ALLOWED
    }

    String getName();

    String getDescription();

    AnalyticsProvider allocateProvider();
}
