/*
 * Event reported as addstepwindow.soap.ClickAddApiEvent, with no parameters.
 */
package com.welvitro.analytics.impl.events.addstepwindow.soap;

import com.welvitro.analytics.api.ActionEvent;

public class ClickAddApiEvent extends ActionEvent {
}
