/*
 * Action event that records a definition type as a string, a resource count and a tab view name,
 * each under a fixed key.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisRestClickEvent extends ActionEvent {

    public ApisRestClickEvent(String definitionType, int resourceCount, String tabViewName) {
        addParameter("DefinitionType", definitionType);
        addParameter("ResourceCount", resourceCount);
        addParameter("TabViewName", tabViewName);
    }
}
