package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;

public class CredentialsTools {
    /**
     * The hosting provider of the account for analytics; null for plain Git (HTTPS or SSH)
     * accounts, which have no provider.
     */
    public static GitProviderType getGitProviderType(Credentials credentials) {
        switch (credentials.getType()) {
            case GITHUB:
                return GitProviderType.GIT_HUB;
            case GITHUB_ENTERPRISE:
                return GitProviderType.GIT_HUB_ENTERPRISE;
            case GITLAB:
                return GitProviderType.GIT_LAB;
            case GITLAB_ENTERPRISE:
                return GitProviderType.GIT_LAB_ENTERPRISE;
            case BITBUCKET:
                return GitProviderType.BIT_BUCKET;
            case BITBUCKET_SERVER:
                return GitProviderType.BIT_BUCKET_ENTERPRISE;
            default:
                return null;
        }
    }
}
