package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth10AuthEntryConfig;

/**
 * The values of an OAuth 1.0 profile that a token request uses: the consumer credentials and the
 * three endpoints of the three-legged flow.
 */
public class OAuth1Parameters {

    final String consumerKey;
    final String consumerSecret;
    final String temporaryTokenUri;
    final String authorizationUri;
    final String accessTokenUri;
    final String redirectUri;

    public OAuth1Parameters(OAuth10AuthEntryConfig config) {
        this.consumerKey = config.getConsumerKey();
        this.consumerSecret = config.getConsumerSecret();
        this.temporaryTokenUri = trim(config.getTemporaryTokenURI());
        this.authorizationUri = trim(config.getAuthorizationURI());
        this.accessTokenUri = trim(config.getAccessTokenURI());
        this.redirectUri = trim(config.getRedirectURI());
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
}
