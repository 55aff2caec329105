/*
 * Action event with two parameters: an API count and a string that describes their types.
 */
package com.welvitro.analytics.impl.events.navigator;

import com.welvitro.analytics.api.ActionEvent;

public class ApisClickEvent extends ActionEvent {

    public ApisClickEvent(int apiCount, String apiTypes) {
        addParameter("ApiCount", apiCount);
        addParameter("ApiTypes", apiTypes);
    }
}
