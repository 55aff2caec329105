/*
 * Carries the project whose environments are to be configured; EnvironmentsComboBoxItemListener
 * posts it when the configure entry is picked.
 */
package com.welvitro.ready.functional.view;

import com.welvitro.ready.core.event.ReadyApiMessage;

public class ConfigureEnvironmentsMessage implements ReadyApiMessage {

    private final com.eviware.soapui.model.project.Project project;

    public ConfigureEnvironmentsMessage(com.eviware.soapui.model.project.Project project)
    {
        this.project = project;
    }

    public com.eviware.soapui.model.project.Project getProject() {
        return project;
    }
}
