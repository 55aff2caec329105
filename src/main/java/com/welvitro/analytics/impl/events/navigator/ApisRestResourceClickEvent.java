/*
 * Action event with two integer parameters, MethodCount and ParameterCount, both fixed when the
 * event is constructed.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisRestResourceClickEvent extends ActionEvent {

    public ApisRestResourceClickEvent(int methodCount, int parameterCount) {
        addParameter("MethodCount", methodCount);
        addParameter("ParameterCount", parameterCount);
    }
}
