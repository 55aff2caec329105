/*
 * Event reported as discovery.FilterAgainstDefinitionMenuEvent with one UseDefinition parameter,
 * sent as true or false.
 */
package com.welvitro.analytics.impl.events.discovery;

import com.welvitro.analytics.api.ActionEvent;

public class FilterAgainstDefinitionMenuEvent extends ActionEvent {

    public FilterAgainstDefinitionMenuEvent(boolean useDefinition) {
        addParameter("UseDefinition", useDefinition);
    }
}
