/*
 * Event reported as editor.project.DoubleClickRequestEvent with one ProjectType parameter, kept as
 * given; null becomes "null".
 */
package com.welvitro.analytics.impl.events.editor.project;

import com.welvitro.analytics.api.ActionEvent;

public class DoubleClickRequestEvent extends ActionEvent {

    public DoubleClickRequestEvent(String projectType) {
        addParameter("ProjectType", projectType);
    }
}
