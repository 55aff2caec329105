/*
 * Action event with no parameters; it declares no members of its own.
 */
package com.welvitro.analytics.impl.events.project.adding;

import com.welvitro.analytics.api.ActionEvent;

public class LaunchApiDiscoveryEvent extends ActionEvent {
}
