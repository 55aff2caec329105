package com.welvitro.functional.actions.toolbar.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Message that the run of a test item (a test suite or test case) was stopped from outside its
 * own panel, for example from the running-tests notification of the toolbar. Panels showing the
 * item compare its id with theirs and put their run buttons back.
 */
public class TestModelItemStoppedMessage implements ReadyApiMessage {

    private final String moduleItemId;

    public TestModelItemStoppedMessage(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    /**
     * The id of the stopped item.
     */
    public String getModuleItemId() {
        return moduleItemId;
    }
}
