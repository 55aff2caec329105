/*
 * Factory whose providers drop every action and event they receive. Only the product info given to
 * the constructor reaches the providers.
 */
package com.welvitro.analytics.impl;

import com.welvitro.analytics.api.AnalyticsProvider;
import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.UniqueUserIdentifier;

// Stands in for the Mixpanel analytics service client: its provider records nothing and sends nothing.
public class ReadyApiMixpanelProviderFactory implements AnalyticsProviderFactory {

    /**
     * Passed to each provider that allocateProvider makes.
     */
    private final ProductInfo productInfo;

    public ReadyApiMixpanelProviderFactory(String token, ProductInfo productInfo, UniqueUserIdentifier userIdentifier,
                                           HandleType handleType) {
        this.productInfo = productInfo;
    }

    @Override
    public String getName() {
        return "Mixpanel";
    }

    @Override
    public String getDescription() {
        return "Mixpanel analytics (not sent from this build)";
    }

    @Override
    public AnalyticsProvider allocateProvider() {
        // Returns a new provider on every call, and each one drops whatever it is given.
        return new SilentAnalyticsProvider(productInfo);
    }
}
