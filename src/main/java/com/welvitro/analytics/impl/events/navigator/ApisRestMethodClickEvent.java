/*
 * Action event with two integer parameters, RequestCount and ParameterCount, both set once in the
 * constructor.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisRestMethodClickEvent extends ActionEvent {

    public ApisRestMethodClickEvent(int requestCount, int parameterCount) {
        addParameter("RequestCount", requestCount);
        addParameter("ParameterCount", parameterCount);
    }
}
