/*
 * Action event with one integer parameter, UrlCount, shared with the functional and load test
 * wizards.
 */
package com.welvitro.analytics.impl.events.wowwizard.security;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseUrlInNewSecurityTestWizardEvent extends ActionEvent {

    public ChooseUrlInNewSecurityTestWizardEvent(int urlCount) {
        addParameter("UrlCount", urlCount);
    }
}
