/*
 * Action event that carries the test step type as a string under the TestStepType key.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIAddOtherTestStepEvent extends ActionEvent {

    public SoapUIAddOtherTestStepEvent(String testStepType) {
        addParameter("TestStepType", testStepType);
    }
}
