/*
 * Action event with a numeric definition version plus three flags for project name, file source
 * and custom media type.
 */
package com.welvitro.analytics.impl.events.newprojectwizard;

import com.welvitro.analytics.api.ActionEvent;

public class CreateProjectFromOASEvent extends ActionEvent {

    /**
     * The version is added as a double, not a string, so a value such as 3.1 stays numeric.
     */
    public CreateProjectFromOASEvent(double definitionVersion, boolean projectNameChanged, boolean fromFile, boolean customMediaType) {
        addParameter("DefinitionVersion", definitionVersion);
        addParameter("ProjectNameChanged", projectNameChanged);
        addParameter("FromFile", fromFile);
        addParameter("CustomMediaType", customMediaType);
    }
}
