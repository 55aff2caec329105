/*
 * Event reported as integrations.git.account.EditAccountEvent with one ProviderType parameter sent
 * as its constant name; null becomes "null".
 */
package com.welvitro.analytics.impl.events.integrations.git.account;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;

public class EditAccountEvent extends ActionEvent {

    public EditAccountEvent(GitProviderType providerType) {
        addParameter("ProviderType", providerType);
    }
}
