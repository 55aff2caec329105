/*
 * Action event with one string parameter, RequestType, whose value the caller chooses.
 */
package com.welvitro.analytics.impl.events.navigator.graphql;

import com.welvitro.analytics.api.ActionEvent;

public class ClickGraphQLRequestEvent extends ActionEvent {

    public ClickGraphQLRequestEvent(String requestType) {
        addParameter("RequestType", requestType);
    }
}
