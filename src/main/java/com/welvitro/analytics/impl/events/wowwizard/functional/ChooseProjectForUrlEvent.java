/*
 * Action event with one boolean parameter, ExistingProject, the same key as the definition
 * variant.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseProjectForUrlEvent extends ActionEvent {

    public ChooseProjectForUrlEvent(boolean existingProject) {
        addParameter("ExistingProject", existingProject);
    }
}
