/*
 * Event reported under its class name prefixed with editor.project., with one MappedTestCaseCount
 * parameter sent as decimal text.
 */
package com.welvitro.analytics.impl.events.editor.project;

import com.welvitro.analytics.api.ActionEvent;

public class SaveZephyrConfiguration extends ActionEvent {

    public SaveZephyrConfiguration(int mappedTestCaseCount) {
        addParameter("MappedTestCaseCount", mappedTestCaseCount);
    }
}
