package com.welvitro.analytics.api;

import java.util.Map;

/**
 * Something a screen reports to analytics: a name and the parameters the screen gave it.
 */
public interface AnalyticsEvent {

    String getName();

    Map<String, String> getParameters();
}
