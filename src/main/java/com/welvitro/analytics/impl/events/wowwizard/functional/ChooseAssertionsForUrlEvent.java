/*
 * Action event with one boolean parameter, AssertionsSelected, set from the constructor argument.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseAssertionsForUrlEvent extends ActionEvent {

    public ChooseAssertionsForUrlEvent(boolean assertionsSelected) {
        addParameter("AssertionsSelected", assertionsSelected);
    }
}
