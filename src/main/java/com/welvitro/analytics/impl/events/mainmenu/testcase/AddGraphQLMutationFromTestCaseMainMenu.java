/*
 * Action event with no parameters of its own; it adds nothing to ActionEvent.
 */
package com.welvitro.analytics.impl.events.mainmenu.testcase;

import com.welvitro.analytics.api.ActionEvent;

public class AddGraphQLMutationFromTestCaseMainMenu extends ActionEvent {
}
