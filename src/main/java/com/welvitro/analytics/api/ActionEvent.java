package com.welvitro.analytics.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the event classes the screens create. The name is the class name below
 * com.welvitro.analytics.impl.events, so "addstepwindow.rest.ClickAddApiEvent" and
 * "addstepwindow.soap.ClickAddApiEvent" stay apart; each subclass adds what its caller gives it.
 */
public abstract class ActionEvent implements AnalyticsEvent {

    private static final String EVENTS_PACKAGE = "com.welvitro.analytics.impl.events.";

    private final Map<String, String> parameters = new LinkedHashMap<>();

    protected void addParameter(String key, Object value) {
        parameters.put(key, String.valueOf(value));
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        return name.startsWith(EVENTS_PACKAGE) ? name.substring(EVENTS_PACKAGE.length()) : name;
    }

    @Override
    public Map<String, String> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public String toString() {
        return getName() + parameters;
    }
}
