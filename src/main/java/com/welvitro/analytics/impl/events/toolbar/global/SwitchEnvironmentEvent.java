/*
 * Action event without parameters; it adds nothing to ActionEvent.
 */
package com.welvitro.analytics.impl.events.toolbar.global;

import com.welvitro.analytics.api.ActionEvent;

public class SwitchEnvironmentEvent extends ActionEvent {
}
