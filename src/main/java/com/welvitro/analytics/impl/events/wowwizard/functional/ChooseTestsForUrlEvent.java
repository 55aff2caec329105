/*
 * Action event with one boolean parameter, SingleTestCase, taken from the constructor.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseTestsForUrlEvent extends ActionEvent {

    public ChooseTestsForUrlEvent(boolean singleTestCase) {
        addParameter("SingleTestCase", singleTestCase);
    }
}
