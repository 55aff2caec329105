package com.welvitro.readyapi.integrations.vcs.git.auth;

import java.util.Calendar;

/**
 * Tokens read from an OAuth 2 token response. The expiration time is null when the provider
 * gives none.
 */
public class AccessTokenParams {
    public final String accessToken;
    public final String refreshToken;
    public final Calendar accessTokenExpirationTime;

    public AccessTokenParams(String accessToken, String refreshToken, Calendar accessTokenExpirationTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpirationTime = accessTokenExpirationTime;
    }
}
