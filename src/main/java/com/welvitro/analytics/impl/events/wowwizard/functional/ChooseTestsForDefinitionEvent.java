/*
 * Action event with one boolean parameter, SingleTestCase, set from the constructor argument.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseTestsForDefinitionEvent extends ActionEvent {

    public ChooseTestsForDefinitionEvent(boolean singleTestCase) {
        addParameter("SingleTestCase", singleTestCase);
    }
}
