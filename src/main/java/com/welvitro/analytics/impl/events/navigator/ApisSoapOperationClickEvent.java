/*
 * Action event with a single integer parameter, RequestCount, taken from the constructor.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisSoapOperationClickEvent extends ActionEvent {

    public ApisSoapOperationClickEvent(int requestCount) {
        addParameter("RequestCount", requestCount);
    }
}
