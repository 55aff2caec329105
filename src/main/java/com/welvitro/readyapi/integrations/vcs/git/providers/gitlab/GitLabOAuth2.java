/*
 * Gives OAuth2Base the GitLab endpoints, the MessageFormat templates for the authorize URL and the
 * token request, and a token parser. The same localhost callback URL is sent as redirect_uri in
 * both the authorize URL and the token body. Only the access token is kept from the response.
 */
package com.welvitro.readyapi.integrations.vcs.git.providers.gitlab;

import com.welvitro.readyapi.integrations.vcs.git.auth.AccessTokenParams;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.OAuth2Base;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Map;

import org.apache.oltu.oauth2.common.utils.JSONUtils;

public class GitLabOAuth2 extends OAuth2Base {
    private static final String authorizationBrowserTitle = "GitLab Authorization";

    private static final String gitlabBaseUrl = "https://gitlab.com";
    /**
     * getScopeQuery is static, so it can run while this static field is being initialized.
     */
    private static final String authorizationUrlFormat = gitlabBaseUrl + "/oauth/authorize?client_id={0}&redirect_uri={1}&response_type=code&state={2}" + getScopeQuery();
    private static final String accessTokenEndpoint = gitlabBaseUrl + "/oauth/token";
    private static final String accessTokenQueryFormat = "client_id={0}&client_secret={1}&code={2}&grant_type=authorization_code&redirect_uri={3}";

    private static final String gitlabClientId = "YOUR_GITLAB_CLIENT_ID";
    private static final String gitlabClientSecret = "YOUR_GITLAB_CLIENT_SECRET";
    private static final int callbackPort = 49195;
    private static final String callbackUrl = "http://localhost:" + callbackPort;

    public GitLabOAuth2() {
        super(gitlabClientId, gitlabClientSecret, callbackPort);
    }

    private static String getScopeQuery() {
        return "&scope=api+write_repository";
    }

    @Override
    protected String getAccessTokenQuery(String authorizationCode) {
        return MessageFormat.format(accessTokenQueryFormat, getClientId(), getClientSecret(), authorizationCode, callbackUrl);
    }

    @Override
    protected String getAccessTokenUrl() {
        return accessTokenEndpoint;
    }

    @Override
    protected String getAuthorizationBrowserTitle() {
        return authorizationBrowserTitle;
    }

    /**
     * Records an empty refresh token and a null expiry, and ignores currentTime.
     */
    @Override
    protected AccessTokenParams getAccessTokenParams(String jsonResponse, Calendar currentTime) throws Exception {
        Map<String, Object> response = JSONUtils.parseJSON(jsonResponse);
        return new AccessTokenParams((String) response.get("access_token"), "", null);
    }

    @Override
    protected String getAuthorizationUrl() {
        return MessageFormat.format(authorizationUrlFormat, getClientId(), callbackUrl, getState());
    }

    @Override
    protected CredentialsType getCredentialsType() {
        return CredentialsType.GITLAB;
    }

}
