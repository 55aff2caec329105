/*
 * Action event with a single boolean, AssertionsSelected, the same key that the URL variant of
 * this step uses.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseAssertionForDefinitionEvent extends ActionEvent {

    public ChooseAssertionForDefinitionEvent(boolean assertionsSelected) {
        addParameter("AssertionsSelected", assertionsSelected);
    }
}
