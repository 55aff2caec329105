/*
 * Base for providers that handle only actions: trackEvent turns an event into an ACTION-category
 * ActionDescription carrying the event's name and parameters, and hands it to the subclass's
 * trackAction.
 */
package com.welvitro.analytics.impl;

import com.welvitro.analytics.ActionDescription;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.api.AnalyticsEvent;
import com.welvitro.analytics.api.AnalyticsProvider;
import com.welvitro.analytics.api.ProductInfo;

/**
 * Provider base: an event reaches trackAction as an ACTION named after the event.
 */
public abstract class BaseAnalyticsProvider implements AnalyticsProvider {

    protected final ProductInfo productInfo;

    protected BaseAnalyticsProvider(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        // The event's map is wrapped again by ActionDescription, so an event returning a null
        // parameter map throws here.
        trackAction(new ActionDescription(AnalyticsManager.Category.ACTION, event.getName(), event.getParameters()));
    }
}
