/*
 * Immutable record of one tracked action that the manager and the providers pass to trackAction.
 */
package com.welvitro.analytics;

import java.util.Collections;
import java.util.Map;

/**
 * One tracked action: its category, its name and the parameters given with it.
 */
public class ActionDescription {

    private final AnalyticsManager.Category category;
    private final String actionName;
    private final Map<String, String> parameters;

    public ActionDescription(AnalyticsManager.Category category, String actionName, Map<String, String> parameters) {
        this.category = category;
        this.actionName = actionName;
        // The caller's map is wrapped, not copied, so the view shows later changes the caller
        // makes; a null map throws NullPointerException.
        this.parameters = Collections.unmodifiableMap(parameters);
    }

    public AnalyticsManager.Category getCategory() {
        return category;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // Example: an event without parameters prints as ACTION ClickAddApiEvent {}.
        return category + " " + actionName + " " + parameters;
    }
}
