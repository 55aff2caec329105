/*
 * Event reported as integrations.git.account.AddGitProviderAccountEvent; Connected is sent as true
 * or false, and ProviderType as its constant name.
 */
package com.welvitro.analytics.impl.events.integrations.git.account;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;

public class AddGitProviderAccountEvent extends ActionEvent {

    public AddGitProviderAccountEvent(boolean connected, GitProviderType providerType) {
        addParameter("Connected", connected);
        addParameter("ProviderType", providerType);
    }
}
