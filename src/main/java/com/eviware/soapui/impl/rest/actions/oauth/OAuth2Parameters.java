package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of an OAuth 2 profile that one token request uses, read from the profile when the
 * request starts. The validator may amend them (the scope) before they are sent. Tokens that the
 * server returns are written back to the profile through the apply methods.
 */
public class OAuth2Parameters {

    /**
     * The PKCE code challenge methods; NOT_DEFINED sends no code_challenge_method.
     */
    public enum PKCECodeChallengeMethod {
        PLAIN("plain"), S256("S256"), NOT_DEFINED(null);

        private final String value;

        PKCECodeChallengeMethod(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Reads the method as the profile stores it ("plain", "S256", or anything else for none).
         */
        public static PKCECodeChallengeMethod fromString(String method) {
            if ("plain".equalsIgnoreCase(method)) {
                return PLAIN;
            }
            if ("S256".equalsIgnoreCase(method)) {
                return S256;
            }
            return NOT_DEFINED;
        }
    }

    private final AuthEntries.OAuth20AuthEntry profile;
    private final OAuth2FlowConfig.Enum oAuth2Flow;

    public String authorizationUri;
    public String accessTokenUri;
    public String redirectUri;
    public String clientId;
    public String clientSecret;
    public String scope;
    public String state;
    public String audience;
    public String resourceOwnerName;
    public String resourceOwnerPassword;
    public String refreshToken;
    public String jwtAssertion;
    public boolean useAuthHeader;
    public boolean useNonce;
    public boolean isEnablePKCE;
    public PKCECodeChallengeMethod pkceCodeChallengeMethod;
    public Map<String, String> additionalParameters;
    private final boolean applyJwtAssertion;
    private final boolean applyAdditionalParameters;

    public OAuth2Parameters(AuthEntries.OAuth20AuthEntry profile) {
        this.profile = profile;
        OAuth20AuthEntryConfig config = profile.getConfig();
        this.oAuth2Flow = profile.getOAuth2Flow();
        this.authorizationUri = trim(config.getAuthorizationURI());
        this.accessTokenUri = trim(config.getAccessTokenURI());
        this.redirectUri = trim(config.getRedirectURI());
        this.clientId = profile.getClientID();
        this.clientSecret = profile.getClientSecret();
        this.scope = profile.getScope();
        this.state = profile.getState();
        this.audience = profile.getAudience();
        this.resourceOwnerName = profile.getResourceOwnerName();
        this.resourceOwnerPassword = profile.getResourceOwnerPassword();
        this.refreshToken = profile.getRefreshToken();
        this.jwtAssertion = profile.getJwtAssertion();
        this.useAuthHeader = profile.getUseAuthHeader();
        this.useNonce = profile.getUseNonce();
        this.isEnablePKCE = profile.isEnablePKCE();
        this.pkceCodeChallengeMethod = PKCECodeChallengeMethod.fromString(profile.getPKCECodeChallengeMethod());
        this.applyJwtAssertion = profile.getApplyJwtAssertion();
        this.applyAdditionalParameters = profile.isApplyAdditionalParameters();
        Map<String, String> parameters = profile.getAdditionalParameters();
        this.additionalParameters = parameters == null ? new LinkedHashMap<>() : new LinkedHashMap<>(parameters);
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    public AuthEntries.OAuth20AuthEntry getProfile() {
        return profile;
    }

    public OAuth2FlowConfig.Enum getOAuth2Flow() {
        return oAuth2Flow;
    }

    /**
     * Whether a JWT client assertion goes with the token request.
     */
    public boolean applyJwtAssertion() {
        return applyJwtAssertion;
    }

    /**
     * The extra request parameters, or an empty map when the profile does not apply them.
     */
    public Map<String, String> getAdditionalParametersToApply() {
        return applyAdditionalParameters ? additionalParameters : Map.of();
    }

    /**
     * Stores a retrieved access token with its issue time, marks it retrieved from the server and
     * keeps the server's lifetime (seconds; 0 when none was given).
     */
    public void applyRetrievedAccessToken(String accessToken, long expiresIn) {
        OAuth20AuthEntryConfig config = profile.getConfig();
        config.setAccessToken(accessToken);
        config.setAccessTokenIssuedTime(System.currentTimeMillis() / 1000);
        config.setAccessTokenStartingStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
        profile.setAccessTokenExpirationTime(expiresIn);
        setAccessTokenStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
    }

    public void applyRetrievedRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        profile.setRefreshToken(refreshToken);
    }

    public void applyRetrievedIdToken(String idToken) {
        profile.applyRetrievedIdToken(idToken);
    }

    public void setLastAccessTokenResponse(String response) {
        profile.setLastAccessTokenResponse(response);
    }

    /**
     * Goes through the profile object, so that its listeners hear of the change.
     */
    public void setAccessTokenStatus(AccessTokenStatusConfig.Enum status) {
        profile.setAccessTokenStatus(status);
    }
}
