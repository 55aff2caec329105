/*
 * Event reported as environments.EditRestEnvironmentEndpoint, with no parameters.
 */
package com.welvitro.analytics.impl.events.environments;

import com.welvitro.analytics.api.ActionEvent;

public class EditRestEnvironmentEndpoint extends ActionEvent {
}
