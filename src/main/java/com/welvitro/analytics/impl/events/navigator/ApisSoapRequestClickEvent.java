/*
 * Action event that records attachment and assertion counts and a UI layout string; unlike the
 * REST request event, it has no ParameterCount.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisSoapRequestClickEvent extends ActionEvent {

    public ApisSoapRequestClickEvent(int attachmentCount, int assertionCount, String uiLayout) {
        addParameter("AttachmentCount", attachmentCount);
        addParameter("AssertionCount", assertionCount);
        addParameter("UiLayout", uiLayout);
    }
}
