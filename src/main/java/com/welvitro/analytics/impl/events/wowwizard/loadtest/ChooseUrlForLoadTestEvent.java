/*
 * Action event with one integer parameter, UrlCount, the same key the functional wizard uses.
 */
package com.welvitro.analytics.impl.events.wowwizard.loadtest;

import com.welvitro.analytics.api.ActionEvent;

public class ChooseUrlForLoadTestEvent extends ActionEvent {

    public ChooseUrlForLoadTestEvent(int urlCount) {
        addParameter("UrlCount", urlCount);
    }
}
