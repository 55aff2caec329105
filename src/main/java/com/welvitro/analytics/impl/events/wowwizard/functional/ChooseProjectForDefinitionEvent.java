/*
 * Action event with one boolean parameter, ExistingProject, set from the constructor argument.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseProjectForDefinitionEvent extends ActionEvent {

    public ChooseProjectForDefinitionEvent(boolean existingProject) {
        addParameter("ExistingProject", existingProject);
    }
}
