/*
 * Action event with no parameters; it declares nothing beyond ActionEvent.
 */
package com.welvitro.analytics.impl.events.navigator.graphql;

import com.welvitro.analytics.api.ActionEvent;

public class AddGraphQLMutationStepFromNavigator extends ActionEvent {
}
