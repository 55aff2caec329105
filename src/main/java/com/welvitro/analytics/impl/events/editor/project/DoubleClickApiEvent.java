/*
 * Event reported as editor.project.DoubleClickApiEvent with one ProjectType parameter; null
 * becomes "null".
 */
package com.welvitro.analytics.impl.events.editor.project;

import com.welvitro.analytics.api.ActionEvent;

public class DoubleClickApiEvent extends ActionEvent {

    public DoubleClickApiEvent(String projectType) {
        addParameter("ProjectType", projectType);
    }
}
