/*
 * Action event with one string parameter, DefinitionType, given as a free string rather than an
 * enum.
 */
package com.welvitro.analytics.impl.events.project.adding;

import com.welvitro.analytics.api.ActionEvent;

public class AddDefinitionEvent extends ActionEvent {

    public AddDefinitionEvent(String definitionType) {
        addParameter("DefinitionType", definitionType);
    }
}
