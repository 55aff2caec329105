/*
 * Event reported as editor.graphql.AddGraphQLRequestToTestCaseEvent, with no parameters.
 */
package com.welvitro.analytics.impl.events.editor.graphql;

import com.welvitro.analytics.api.ActionEvent;

public class AddGraphQLRequestToTestCaseEvent extends ActionEvent {
}
