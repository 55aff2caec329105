/*
 * Action event with one string parameter, TestStepType, set once from the constructor argument.
 */
package com.welvitro.analytics.impl.events.project.overview;

import com.welvitro.analytics.api.ActionEvent;

public class OpenDataTestStepEvent extends ActionEvent {

    public OpenDataTestStepEvent(String testStepType) {
        addParameter("TestStepType", testStepType);
    }
}
