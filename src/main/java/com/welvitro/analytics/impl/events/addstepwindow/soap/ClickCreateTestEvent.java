/*
 * Event reported as addstepwindow.soap.ClickCreateTestEvent; Assertions is kept as given (null
 * becomes "null"), and Steps becomes decimal text.
 */
package com.welvitro.analytics.impl.events.addstepwindow.soap;

import com.welvitro.analytics.api.ActionEvent;

public class ClickCreateTestEvent extends ActionEvent {

    public ClickCreateTestEvent(String assertions, int steps) {
        addParameter("Assertions", assertions);
        addParameter("Steps", steps);
    }
}
