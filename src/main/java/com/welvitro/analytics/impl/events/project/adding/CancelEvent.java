/*
 * Action event with one string parameter, TabName, set in the constructor.
 */
package com.welvitro.analytics.impl.events.project.adding;

import com.welvitro.analytics.api.ActionEvent;

public class CancelEvent extends ActionEvent {

    public CancelEvent(String tabName) {
        addParameter("TabName", tabName);
    }
}
