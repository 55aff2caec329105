/*
 * Provides the GitLab Enterprise section of the Git account settings by passing a title and the
 * GITLAB_ENTERPRISE credentials type to the shared base panel. The base panel calls back here to
 * report each added account to analytics.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;
import com.welvitro.analytics.impl.events.integrations.git.account.AddGitProviderAccountEvent;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;

public class GitLabEnterpriseProfilePanel extends GitProfileBasePanel {

    GitLabEnterpriseProfilePanel() {
        super("GitLab Enterprise", CredentialsType.GITLAB_ENTERPRISE);
    }

    @Override
    protected void sendAddAccountAnalytics(TestConnectionResult testConnectionResult) {
        // Only a SUCCESS result counts as a successful add; any other result is reported as a
        // failure.
        Analytics.getAnalyticsManager().trackEvent(new AddGitProviderAccountEvent(testConnectionResult == TestConnectionResult.SUCCESS,
                GitProviderType.GIT_LAB_ENTERPRISE));
    }
}
