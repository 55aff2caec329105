/*
 * Event reported as CloseSuggestedFeaturesMenuEvent with one DontAskAgain parameter, sent as the
 * text true or false.
 */
package com.welvitro.analytics.impl.events;

import com.welvitro.analytics.api.ActionEvent;

public class CloseSuggestedFeaturesMenuEvent extends ActionEvent {

    public CloseSuggestedFeaturesMenuEvent(boolean dontAskAgain) {
        addParameter("DontAskAgain", dontAskAgain);
    }
}
