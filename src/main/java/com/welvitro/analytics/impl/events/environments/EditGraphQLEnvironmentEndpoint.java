/*
 * Event reported as environments.EditGraphQLEnvironmentEndpoint, with no parameters.
 */
package com.welvitro.analytics.impl.events.environments;

import com.welvitro.analytics.api.ActionEvent;

public class EditGraphQLEnvironmentEndpoint extends ActionEvent {
}
