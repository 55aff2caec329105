package com.welvitro.analytics.impl;

import com.welvitro.analytics.ActionDescription;
import com.welvitro.analytics.api.ProductInfo;

// Stands in for the outside analytics services (Mixpanel, Amplitude): records nothing, sends nothing.
class SilentAnalyticsProvider extends BaseAnalyticsProvider {

    SilentAnalyticsProvider(ProductInfo productInfo) {
        super(productInfo);
    }

    @Override
    public void trackAction(ActionDescription actionDescription) {
        // The service is not reached from this program: the action is dropped.
    }
}
