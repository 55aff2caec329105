/*
 * Event reported as integrations.git.account.AccountConnectionError; Failed is sent as true or
 * false, and AccountType is kept as given.
 */
package com.welvitro.analytics.impl.events.integrations.git.account;

import com.welvitro.analytics.api.ActionEvent;

public class AccountConnectionError extends ActionEvent {

    public AccountConnectionError(boolean failed, String accountType) {
        addParameter("Failed", failed);
        addParameter("AccountType", accountType);
    }
}
