/*
 * Event reported as addstepwindow.rest.AddRequestWithRightClickEvent, with no parameters.
 */
package com.welvitro.analytics.impl.events.addstepwindow.rest;

import com.welvitro.analytics.api.ActionEvent;

public class AddRequestWithRightClickEvent extends ActionEvent {
}
