/*
 * Provides the Bitbucket Cloud section of the Git account settings by passing a title and the
 * BITBUCKET credentials type to the shared base panel. After an account is added, the base panel
 * calls back here to report the outcome to analytics.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;
import com.welvitro.analytics.impl.events.integrations.git.account.AddGitProviderAccountEvent;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;

public class BitbucketProfilePanel extends GitProfileBasePanel {

    private static final String PROVIDER_NAME = "Bitbucket Cloud";

    public BitbucketProfilePanel() {
        super(PROVIDER_NAME, CredentialsType.BITBUCKET);
    }

    @Override
    protected void sendAddAccountAnalytics(TestConnectionResult testConnectionResult) {
        // Only a SUCCESS result counts as a successful add; any other result is reported as a
        // failure.
        Analytics.getAnalyticsManager().trackEvent(new AddGitProviderAccountEvent(testConnectionResult == TestConnectionResult.SUCCESS,
                GitProviderType.BIT_BUCKET));
    }
}
