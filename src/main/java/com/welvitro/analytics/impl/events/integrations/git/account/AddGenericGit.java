/*
 * Event reported as integrations.git.account.AddGenericGit with Connected sent as true or false.
 */
package com.welvitro.analytics.impl.events.integrations.git.account;

import com.welvitro.analytics.api.ActionEvent;

public class AddGenericGit extends ActionEvent {

    public AddGenericGit(boolean connected) {
        addParameter("Connected", connected);
    }
}
