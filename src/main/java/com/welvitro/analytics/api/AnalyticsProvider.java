package com.welvitro.analytics.api;

import com.welvitro.analytics.ActionDescription;

/**
 * Receives every action and event that the AnalyticsManager tracks.
 */
public interface AnalyticsProvider {

    void trackAction(ActionDescription actionDescription);

    void trackEvent(AnalyticsEvent event);
}
