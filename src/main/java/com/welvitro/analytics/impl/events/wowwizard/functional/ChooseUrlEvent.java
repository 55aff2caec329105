/*
 * Action event with one integer parameter, UrlCount, set in the constructor.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseUrlEvent extends ActionEvent {

    public ChooseUrlEvent(int urlCount) {
        addParameter("UrlCount", urlCount);
    }
}
