/*
 * Action event with one string parameter, Integration, holding the integration name the caller
 * gives.
 */
package com.welvitro.analytics.impl.events.project.creating;

import com.welvitro.analytics.api.ActionEvent;

public class LaunchIntegrationEvent extends ActionEvent {

    public LaunchIntegrationEvent(String integration) {
        addParameter("Integration", integration);
    }
}
