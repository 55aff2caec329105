/*
 * Sets up the analytics manager at injection time and keeps it in step with license changes. Guice
 * builds the object and the constructor subscribes it to the event bus. The injected
 * initializeAnalytics method then gives the manager a five-thread executor and registers provider
 * factories, unless the activation check or the disabled-plus-license check stops it. Later
 * license updates can clear all providers.
 */
package com.welvitro.ready.core.analytics;

import com.eviware.soapui.analytics.AnalyticsUtils;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.google.inject.Inject;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.analytics.impl.AmplitudeProviderFactory;
import com.welvitro.analytics.impl.ReadyApiMixpanelProviderFactory;
import com.welvitro.ready.core.UniqueUserIdentifier;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.analytics.AmplitudeProxyConfig;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.state.LicenseState;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;

public class AnalyticsInitializer {
    public static final String READYAPI_DISABLE_ANALYTICS = "readyapi.disableAnalytics";
    private final AnalyticsManager analyticsManager;
    private final ProductInfo productInfo;
    private final String version;
    private final LicenseState licenseState;
    private final LicenseStateManager licenseStateManager;

    @Inject
    public AnalyticsInitializer(ProductInfo productInfo, ReadyApiEventBus eventBus, LicenseState licenseState, LicenseStateManager licenseStateManager) {
        this.licenseState = licenseState;
        this.licenseStateManager = licenseStateManager;
        this.analyticsManager = Analytics.getAnalyticsManager();
        this.productInfo = productInfo;
        this.version = productInfo.getVersion();
        // Registering here lets the @Handler method receive LicenseUpdatedMessage events for the
        // life of this object.
        eventBus.register(this);
    }

    @Inject
    public void initializeAnalytics() {
        // When this activation check holds, neither the executor nor any provider is set up.
        if (LicenseUtil.hasActivationWithSBemail()) {
            return;
        }
        analyticsManager.setExecutorService(Executors.newFixedThreadPool(5, new ThreadFactory() {
            private final ThreadFactory threadFactory = Executors.defaultThreadFactory();

            public Thread newThread(Runnable r) {
                Thread thread = threadFactory.newThread(r);
                // Renames default pool threads so they are recognizable: pool-3-thread-1 keeps
                // only its thread-1 suffix, behind the analytics prefix.
                thread.setName(thread.getName().replaceAll("pool-\\d+-", "smartbear-analytics-"));
                return thread;
            }
        }));

        // Providers are skipped only when analytics is disabled and at least one pro license
        // exists; every other combination registers them.
        if (!AnalyticsUtils.isDisabledAnalytics()
                || !LicenseCheckUtils.hasAtLeastOneProLicense(licenseState.getLicenseManagers())) {
            registerAnalyticsProviders();
        }
    }

    @Handler
    public void handleLicenseUpdate(LicenseUpdatedMessage licenseUpdatedMessage) {
        if (LicenseUtil.hasActivationWithSBemail()) {
            // Mirrors the early return in initializeAnalytics for activations that appear after
            // startup.
            analyticsManager.clearProviders();
        }
    }

    private void registerAnalyticsProviders() {
        UniqueUserIdentifier uniqueUserIdentifier = UniqueUserIdentifier.getInstance();
        analyticsManager.registerAnalyticsProviderFactory(
                new ReadyApiMixpanelProviderFactory("YOUR_MIXPANEL_TOKEN", productInfo, uniqueUserIdentifier,
                        AnalyticsProviderFactory.HandleType.USER_ALLOWED));
        analyticsManager.registerAnalyticsProviderFactory(
                new AmplitudeProviderFactory(AmplitudeProxyConfig.create(uniqueUserIdentifier, licenseStateManager),
                        productInfo, uniqueUserIdentifier, AnalyticsProviderFactory.HandleType.USER_ALLOWED));

        // The property value is used as the logger name, so any non-blank value adds the log
        // provider.
        String loggerName = System.getProperty("readyapi.analytics.log");
        if (StringUtils.isNotBlank(loggerName)) {
            analyticsManager.registerAnalyticsProviderFactory(new LogAnalyticsProviderFactory(loggerName));
        }
    }

}
