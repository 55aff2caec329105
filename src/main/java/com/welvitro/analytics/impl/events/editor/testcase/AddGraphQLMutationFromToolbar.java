/*
 * Event reported as editor.testcase.AddGraphQLMutationFromToolbar, with no parameters.
 */
package com.welvitro.analytics.impl.events.editor.testcase;

import com.welvitro.analytics.api.ActionEvent;

public class AddGraphQLMutationFromToolbar extends ActionEvent {
}
