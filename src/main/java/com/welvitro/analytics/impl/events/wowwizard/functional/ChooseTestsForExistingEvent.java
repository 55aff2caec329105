/*
 * Action event with one boolean parameter, SingleTestCase, the same key as its sibling events.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseTestsForExistingEvent extends ActionEvent {

    public ChooseTestsForExistingEvent(boolean singleTestCase) {
        addParameter("SingleTestCase", singleTestCase);
    }
}
