/*
 * Action event without parameters; the class body is empty.
 */
package com.welvitro.analytics.impl.events.project.overview;

import com.welvitro.analytics.api.ActionEvent;

public class AddTestCaseEvent extends ActionEvent {
}
