package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.AccessTokenParams;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.EnterpriseProviderCredentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.providers.bitbucket.BitbucketOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.providers.gitlab.GitLabOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.ui.TokenAuthDialog;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Accounts of a hosting provider (GitHub, GitLab, Bitbucket and their self-hosted servers), which
 * sign in with an access token and answer on a REST interface.
 */
class HostedGitProvider implements GitProvider {
    private final CredentialsType type;

    HostedGitProvider(CredentialsType type) {
        this.type = type;
    }

    @Override
    public CredentialsType getType() {
        return type;
    }

    /**
     * An expired Bitbucket token is renewed through a repository linked to the account when there
     * is one, which also stores the new tokens.
     */
    @Override
    public Credentials getGitCredentials(UUID credentialsId) {
        Credentials credentials = GitCredentialStorage.instance().getCredentials(credentialsId);
        if (credentials == null || credentials.getAccessTokenExpirationTime() == null
                || credentials.getAccessTokenExpirationTime().after(Calendar.getInstance())) {
            return credentials;
        }
        List<String> repositories = GitRepositoryStorage.instance().getRepositoryList(credentialsId);
        if (!repositories.isEmpty()) {
            return CredentialsCache.getActualisedGitCredentials(repositories.get(0));
        }
        if (credentials.getType() == CredentialsType.BITBUCKET) {
            BitbucketOAuth2 oauth = new BitbucketOAuth2();
            if (oauth.refreshTokens(credentials.getRefreshToken())) {
                AccessTokenParams tokens = oauth.getTokens();
                Credentials refreshed = new Credentials(credentials.getType(), credentials.getName(), tokens.accessToken,
                        tokens.refreshToken, tokens.accessTokenExpirationTime, credentials.getEmail());
                GitCredentialStorage.instance().setCredentials(credentialsId, refreshed);
                return refreshed;
            }
        }
        return credentials;
    }

    /**
     * Reads the signed-in user from the provider's REST interface with the account's token.
     */
    @Override
    public void testConnection(UUID credentialsId) throws GitException {
        Credentials credentials = getGitCredentials(credentialsId);
        if (credentials == null) {
            throw new GitException(new IllegalArgumentException("No Git account is stored under " + credentialsId));
        }
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(userUrl(credentials)))
                    .timeout(Duration.ofSeconds(30))
                    .header("Authorization", "Bearer " + credentials.getAccessToken())
                    .header("Accept", "application/json")
                    .GET().build();
            HttpResponse<Void> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30))
                    .followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(request, HttpResponse.BodyHandlers.discarding());
            if (response.statusCode() / 100 != 2) {
                throw new IOException(type.getVcsName() + " answered " + response.statusCode() + " to " + request.uri());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new GitException(e);
        } catch (IOException | IllegalArgumentException e) {
            throw new GitException(e);
        }
    }

    @Override
    public UUID addAccount() {
        Credentials credentials;
        try {
            credentials = signIn();
        } catch (Exception e) {
            Logging.logError(e, "Signing in to " + type.getVcsName() + " failed.");
            UISupport.showErrorMessage(e.getMessage());
            return null;
        }
        return credentials == null ? null : GitCredentialStorage.instance().addCredentials(credentials);
    }

    private Credentials signIn() throws Exception {
        switch (type) {
            case GITLAB:
                return new GitLabOAuth2().authorize(type.getVcsName());
            case BITBUCKET:
                return new BitbucketOAuth2().authorize(type.getVcsName());
            default: {
                TokenAuthDialog dialog = new TokenAuthDialog(type.getVcsName(), null) {
                    @Override
                    protected String getGenerateTokenUrl() {
                        return tokenPage();
                    }

                    @Override
                    protected Credentials createCredentials(String endPoint, String token) {
                        return type == CredentialsType.GITHUB
                                ? new Credentials(type, type.getVcsName(), token, null, null, null)
                                : new EnterpriseProviderCredentials(type, type.getVcsName(), endPoint, token, null);
                    }
                };
                UISupport.showDialog(dialog);
                return dialog.getCredentials();
            }
        }
    }

    private String tokenPage() {
        switch (type) {
            case GITLAB_ENTERPRISE:
                return "/-/user_settings/personal_access_tokens";
            case BITBUCKET_SERVER:
                return "/plugins/servlet/access-tokens/manage";
            default:
                return "/settings/tokens";
        }
    }

    /**
     * The REST address that describes the signed-in user.
     */
    private String userUrl(Credentials credentials) {
        String endpoint = credentials.getEndpoint();
        if (endpoint != null && endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        switch (type) {
            case GITHUB:
                return "https://api.github.com/user";
            case GITHUB_ENTERPRISE:
                return endpoint + "/api/v3/user";
            case GITLAB:
                return "https://gitlab.com/api/v4/user";
            case GITLAB_ENTERPRISE:
                return endpoint + "/api/v4/user";
            case BITBUCKET:
                return "https://api.bitbucket.org/2.0/user";
            case BITBUCKET_SERVER:
                return endpoint + "/rest/api/1.0/projects?limit=1";
            default:
                throw new IllegalArgumentException("No REST interface for " + type.getVcsName());
        }
    }
}
