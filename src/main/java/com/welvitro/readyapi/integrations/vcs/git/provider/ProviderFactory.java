package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;

import java.util.UUID;

/**
 * Gives the provider of a stored account, or of a kind of account.
 */
public class ProviderFactory {
    private ProviderFactory() {
    }

    /**
     * @throws IllegalArgumentException when no account is stored under the id
     */
    public static GitProvider createProvider(UUID credentialsId) {
        Credentials credentials = credentialsId == null ? null : GitCredentialStorage.instance().getCredentials(credentialsId);
        if (credentials == null) {
            throw new IllegalArgumentException("No Git account is stored under " + credentialsId);
        }
        return createProvider(credentials.getType());
    }

    public static GitProvider createProvider(CredentialsType credentialsType) {
        return credentialsType.isSimple() ? new SimpleGitProvider(credentialsType) : new HostedGitProvider(credentialsType);
    }
}
