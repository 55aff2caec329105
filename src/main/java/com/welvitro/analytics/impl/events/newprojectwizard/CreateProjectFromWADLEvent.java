/*
 * Action event with three boolean parameters: ProjectNameChanged and FromFile, which the other
 * project creation events share, and CreateTestCase.
 */
package com.welvitro.analytics.impl.events.newprojectwizard;

import com.welvitro.analytics.api.ActionEvent;

public class CreateProjectFromWADLEvent extends ActionEvent {

    public CreateProjectFromWADLEvent(boolean projectNameChanged, boolean fromFile, boolean createTestCase) {
        addParameter("ProjectNameChanged", projectNameChanged);
        addParameter("FromFile", fromFile);
        addParameter("CreateTestCase", createTestCase);
    }
}
