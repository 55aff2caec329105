/*
 * Factory whose providers drop every action and event they receive. Only the product info given to
 * the constructor reaches the providers.
 */
package com.welvitro.analytics.impl;

import com.welvitro.analytics.api.AnalyticsProvider;
import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.UniqueUserIdentifier;
import com.welvitro.ready.license.analytics.AmplitudeProxyConfig;

// Stands in for the Amplitude analytics service client: its provider records nothing and sends nothing.
public class AmplitudeProviderFactory implements AnalyticsProviderFactory {

    /**
     * Passed to each provider that allocateProvider makes.
     */
    private final ProductInfo productInfo;

    public AmplitudeProviderFactory(AmplitudeProxyConfig proxyConfig, ProductInfo productInfo,
                                    UniqueUserIdentifier userIdentifier, HandleType handleType) {
        this.productInfo = productInfo;
    }

    @Override
    public String getName() {
        return "Amplitude";
    }

    @Override
    public String getDescription() {
        return "Amplitude analytics (not sent from this build)";
    }

    @Override
    public AnalyticsProvider allocateProvider() {
        // Returns a new provider on every call, and each one drops whatever it is given.
        return new SilentAnalyticsProvider(productInfo);
    }
}
