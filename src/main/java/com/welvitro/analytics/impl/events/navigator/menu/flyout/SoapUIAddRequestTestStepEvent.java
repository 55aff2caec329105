/*
 * Action event that carries the test step type as a string under the TestStepType key.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIAddRequestTestStepEvent extends ActionEvent {

    public SoapUIAddRequestTestStepEvent(String testStepType) {
        addParameter("TestStepType", testStepType);
    }
}
