/*
 * Action event with two flags: whether the project name was changed and whether the source came
 * from a file.
 */
package com.welvitro.analytics.impl.events.newprojectwizard;

import com.welvitro.analytics.api.ActionEvent;

public class CreateProjectFromGraphQLEvent extends ActionEvent {

    public CreateProjectFromGraphQLEvent(boolean projectNameChanged, boolean fromFile) {
        addParameter("ProjectNameChanged", projectNameChanged);
        addParameter("FromFile", fromFile);
    }
}
