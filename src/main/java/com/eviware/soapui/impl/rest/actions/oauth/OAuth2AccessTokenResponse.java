package com.eviware.soapui.impl.rest.actions.oauth;

import java.util.List;
import java.util.Map;

import org.apache.oltu.oauth2.client.response.OAuthAccessTokenResponse;
import org.apache.oltu.oauth2.common.OAuth;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.token.BasicOAuthToken;
import org.apache.oltu.oauth2.common.token.OAuthToken;
import org.apache.oltu.oauth2.common.utils.JSONUtils;
import org.apache.oltu.oauth2.common.utils.OAuthUtils;

/**
 * Access-token response of an OAuth 2 token endpoint. The body is read as JSON, or as a form
 * (access_token=...&amp;token_type=...) when the server answers form-encoded, as some do. The raw
 * body stays available through getBody().
 */
public class OAuth2AccessTokenResponse extends OAuthAccessTokenResponse {

    @Override
    protected void setBody(String body) throws OAuthProblemException {
        this.body = body;
        if (OAuthUtils.hasContentType(contentType, OAuth.ContentType.URL_ENCODED)
                || (body != null && !body.trim().startsWith("{"))) {
            parameters = OAuthUtils.decodeForm(body);
            return;
        }
        try {
            parameters = JSONUtils.parseJSON(body);
        } catch (Throwable e) {
            throw OAuthProblemException.error("unsupported_response_type",
                    "Invalid response! Response body is neither JSON nor form encoded");
        }
    }

    @Override
    protected void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    protected void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * The content type is set first so that setBody can tell a form-encoded body from JSON.
     */
    @Override
    protected void init(String body, String contentType, int responseCode, Map<String, List<String>> headers)
            throws OAuthProblemException {
        setHeaders(headers);
        init(body, contentType, responseCode);
    }

    @Override
    protected void init(String body, String contentType, int responseCode) throws OAuthProblemException {
        setContentType(contentType);
        setResponseCode(responseCode);
        setBody(body);
        validate();
    }

    @Override
    public String getAccessToken() {
        return getParam(OAuth.OAUTH_ACCESS_TOKEN);
    }

    @Override
    public String getTokenType() {
        return getParam(OAuth.OAUTH_TOKEN_TYPE);
    }

    /**
     * Lifetime in seconds; null when the server sends none or a value that is not a number.
     */
    @Override
    public Long getExpiresIn() {
        String expiresIn = getParam(OAuth.OAUTH_EXPIRES_IN);
        if (expiresIn == null || expiresIn.isBlank()) {
            return null;
        }
        try {
            return Long.valueOf(expiresIn.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getRefreshToken() {
        return getParam(OAuth.OAUTH_REFRESH_TOKEN);
    }

    @Override
    public String getScope() {
        return getParam(OAuth.OAUTH_SCOPE);
    }

    @Override
    public OAuthToken getOAuthToken() {
        return new BasicOAuthToken(getAccessToken(), getTokenType(), getExpiresIn(), getRefreshToken(), getScope());
    }
}
