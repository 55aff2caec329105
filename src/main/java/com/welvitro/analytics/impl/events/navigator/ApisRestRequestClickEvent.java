/*
 * Action event that records three counts (parameters, attachments and assertions) and a UI layout
 * string; each constructor argument becomes one parameter under a key named after it.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisRestRequestClickEvent extends ActionEvent {

    public ApisRestRequestClickEvent(int parameterCount, int attachmentCount, int assertionCount, String uiLayout) {
        addParameter("ParameterCount", parameterCount);
        addParameter("AttachmentCount", attachmentCount);
        addParameter("AssertionCount", assertionCount);
        addParameter("UiLayout", uiLayout);
    }
}
