/*
 * Action event with no parameters, unlike the other flyout add events beside it.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIAddSecurityTestEvent extends ActionEvent {
}
