/*
 * Event reported under its class name prefixed with editor.project., with no parameters.
 */
package com.welvitro.analytics.impl.events.editor.project;

import com.welvitro.analytics.api.ActionEvent;

public class ClickBuyServiceVProEvent extends ActionEvent {
}
