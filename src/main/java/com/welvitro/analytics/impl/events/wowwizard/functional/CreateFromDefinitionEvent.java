/*
 * Action event without parameters; the class body is empty.
 */
package com.welvitro.analytics.impl.events.wowwizard.functional;

import com.welvitro.analytics.api.ActionEvent;

public class CreateFromDefinitionEvent extends ActionEvent {
}
