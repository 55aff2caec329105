/*
 * Action event that carries one string parameter, TestStepType, the same key the other flyout
 * events use.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIAddDataTestStepEvent extends ActionEvent {

    public SoapUIAddDataTestStepEvent(String testStepType) {
        addParameter("TestStepType", testStepType);
    }
}
