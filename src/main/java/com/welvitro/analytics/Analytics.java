package com.welvitro.analytics;

/**
 * Holds the one AnalyticsManager of the program.
 */
public final class Analytics {

    private static final AnalyticsManager ANALYTICS_MANAGER = new AnalyticsManager();

    private Analytics() {
    }

    public static AnalyticsManager getAnalyticsManager() {
        return ANALYTICS_MANAGER;
    }
}
