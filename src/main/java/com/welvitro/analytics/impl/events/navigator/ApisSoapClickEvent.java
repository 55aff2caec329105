/*
 * Action event with two parameters, OperationCount and TabViewName; the second uses the same key
 * as the REST click event.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisSoapClickEvent extends ActionEvent {

    public ApisSoapClickEvent(int operationCount, String tabViewName) {
        addParameter("OperationCount", operationCount);
        addParameter("TabViewName", tabViewName);
    }
}
