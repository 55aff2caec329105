package com.welvitro.analytics;

import com.welvitro.ready.core.UniqueUserIdentifier;

/**
 * Analytics helpers shared with the experiment service.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * The user id kept in the data folder, made on first use.
     */
    public static String getOrCreateUniqueUserId() {
        return UniqueUserIdentifier.getInstance().getId();
    }
}
