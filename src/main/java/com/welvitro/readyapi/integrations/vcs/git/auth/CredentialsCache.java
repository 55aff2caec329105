package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.providers.bitbucket.BitbucketOAuth2;

import java.util.Calendar;
import java.util.UUID;

/**
 * Finds the stored account that a remote repository URL is linked to.
 */
public class CredentialsCache {
    /**
     * Null when the URL is null, not linked, or its account was deleted.
     */
    public static Credentials findCredentials(String remoteUrl) {
        UUID id = remoteUrl == null ? null : GitRepositoryStorage.instance().getCredentialId(remoteUrl);
        return id == null ? null : GitCredentialStorage.instance().getCredentials(id);
    }

    /**
     * Like findCredentials, but an expired Bitbucket access token is first refreshed and the new
     * tokens are stored. Null when the refresh fails, since the old token no longer works.
     */
    public static Credentials getActualisedGitCredentials(String remoteUrl) {
        Credentials credentials = findCredentials(remoteUrl);
        if (credentials == null || credentials.getType() != CredentialsType.BITBUCKET
                || credentials.getAccessTokenExpirationTime() == null
                || credentials.getAccessTokenExpirationTime().after(Calendar.getInstance())) {
            return credentials;
        }
        BitbucketOAuth2 oauth = new BitbucketOAuth2();
        if (!oauth.refreshTokens(credentials.getRefreshToken())) {
            return null;
        }
        AccessTokenParams tokens = oauth.getTokens();
        Credentials refreshed = new Credentials(credentials.getType(), credentials.getName(), tokens.accessToken,
                tokens.refreshToken, tokens.accessTokenExpirationTime, credentials.getEmail());
        GitCredentialStorage.instance().setCredentials(GitRepositoryStorage.instance().getCredentialId(remoteUrl), refreshed);
        return refreshed;
    }
}
