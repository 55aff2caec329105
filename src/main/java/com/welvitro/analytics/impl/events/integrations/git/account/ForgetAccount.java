/*
 * Event reported as integrations.git.account.ForgetAccount; Forgotten is sent as true or false,
 * and ProviderType as its constant name.
 */
package com.welvitro.analytics.impl.events.integrations.git.account;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;

public class ForgetAccount extends ActionEvent {

    public ForgetAccount(boolean forgotten, GitProviderType providerType) {
        addParameter("Forgotten", forgotten);
        addParameter("ProviderType", providerType);
    }
}
