/*
 * Supplies the Bitbucket-specific parts of an OAuth2 authorization-code flow to OAuth2Base: the
 * authorize and token endpoints, the token request body, the browser title, and how a token JSON
 * response becomes AccessTokenParams. The base class is built with the client id, secret and local
 * callback port, and it supplies the code, the state and the token request itself; this class only
 * formats strings around those values. refreshTokens reuses the same token endpoint and parser
 * with a refresh_token grant, and stores the result only when the access token, refresh token and
 * expiry are all present.
 */
package com.welvitro.readyapi.integrations.vcs.git.providers.bitbucket;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.auth.AccessTokenParams;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.OAuth2Base;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.common.utils.JSONUtils;

public class BitbucketOAuth2 extends OAuth2Base {
    private static final MessageSupport messages = MessageSupport.getMessages(BitbucketOAuth2.class);

    private static final String bitbucketBaseUrl = "https://bitbucket.org";
    private static final String accessTokenEndpoint = bitbucketBaseUrl + "/site/oauth2/access_token";
    private static final String accessTokenQueryFormat = "grant_type=authorization_code&code=%s";
    private static final String authorizationUrlFormat = bitbucketBaseUrl +
            "/site/oauth2/authorize?client_id=%s&response_type=code&scope=repository:write account&state=%s";

    private static final String bitbucketClientId =  "YOUR_BITBUCKET_CLIENT_ID";
    private static final String bitbucketClientSecret =  "YOUR_BITBUCKET_CLIENT_SECRET" ;
    private static final int callbackPort = 49196;

    public BitbucketOAuth2() {
        super(bitbucketClientId, bitbucketClientSecret, callbackPort);
    }

    @Override
    protected CredentialsType getCredentialsType() {
        return CredentialsType.BITBUCKET;
    }

    @Override
    protected String getAccessTokenUrl() {
        return accessTokenEndpoint;
    }

    /**
     * The body carries only the grant type and the authorization code taken from the base class;
     * the callbackUrl argument is not used.
     */
    @Override
    protected String getAccessTokenQuery(String callbackUrl) {
        return String.format(accessTokenQueryFormat, getCode());
    }

    @Override
    protected String getAuthorizationUrl() {
        return String.format(authorizationUrlFormat, getClientId(), getState());
    }

    @Override
    protected boolean useAuthHeader() {
        return true;
    }

    @Override
    protected String getAuthorizationBrowserTitle() {
        return messages.get("BitbucketOAuth2.AuthorizationBrowserTitle");
    }


    /**
     * Moves the caller's Calendar forward by expires_in seconds and uses that same object as the
     * expiry, so a start of 12:00:00 with expires_in 7200 gives 14:00:00. If expires_in is not an
     * Integer, the cast throws.
     */
    @Override
    protected AccessTokenParams getAccessTokenParams(String jsonResponse, Calendar currentTime) throws Exception {
        Map<String, Object> response = JSONUtils.parseJSON(jsonResponse);
        currentTime.add(Calendar.SECOND, (int) response.get("expires_in"));
        return new AccessTokenParams((String) response.get("access_token"), (String) response.get("refresh_token"), currentTime);
    }

    /**
     * Returns false without changing stored tokens when the request or parsing throws, or when any
     * of the three token fields is blank or null.
     */
    public boolean refreshTokens(String refreshToken) {
        try {
            var accessTokenQuery = String.format("grant_type=refresh_token&refresh_token=%s", refreshToken);
            // The time is captured before the request, so the expiry is counted from before the
            // network round trip.
            var currentTime = Calendar.getInstance();
            var response = getResponseFromAccessTokenUrl(accessTokenQuery);
            var tokens = getAccessTokenParams(response, currentTime);
            if (StringUtils.isBlank(tokens.accessToken) || StringUtils.isBlank(tokens.refreshToken) ||
                    tokens.accessTokenExpirationTime == null) {
                return false;
            }
            setTokens(tokens);
        } catch (Exception e) {
            Logging.logError(e);
            return false;
        }
        return true;
    }

}
