/*
 * Action event with six boolean parameters, the most of any project creation event; besides the
 * shared name and file flags, it records the CreateRequests, CreateTestCase, CreateVirt and
 * RelativePaths choices.
 */
package com.welvitro.analytics.impl.events.newprojectwizard;

import com.welvitro.analytics.api.ActionEvent;

public class CreateProjectFromWSDLEvent extends ActionEvent {

    public CreateProjectFromWSDLEvent(boolean projectNameChanged, boolean fromFile, boolean createRequests, boolean createTestCase, boolean createVirt, boolean relativePaths) {
        addParameter("ProjectNameChanged", projectNameChanged);
        addParameter("FromFile", fromFile);
        addParameter("CreateRequests", createRequests);
        addParameter("CreateTestCase", createTestCase);
        addParameter("CreateVirt", createVirt);
        addParameter("RelativePaths", relativePaths);
    }
}
