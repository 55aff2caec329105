/*
 * Event reported as editor.assertion.AddSmartAssertionEvent; Type and LoadSource are sent as
 * constant names, for example DATA and TRANSACTION, and MessageCount as decimal text.
 */
package com.welvitro.analytics.impl.events.editor.assertion;

import com.welvitro.analytics.api.ActionEvent;

public class AddSmartAssertionEvent extends ActionEvent {

    public AddSmartAssertionEvent(SmartAssertionType type, SmartAssertionLoadSource loadSource, int messageCount) {
        addParameter("Type", type);
        addParameter("LoadSource", loadSource);
        addParameter("MessageCount", messageCount);
    }
}
