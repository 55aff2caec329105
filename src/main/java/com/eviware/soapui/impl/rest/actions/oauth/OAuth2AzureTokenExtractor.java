package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.InterceptingURLConnection;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionAdapter;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionListener;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;

/**
 * Token extractor for Azure endpoints. It adds the Azure-specific request parameters (resource,
 * prompt, login and domain hints, response mode) and can capture the redirect POST through the
 * internal browser's URL interception.
 */
public class OAuth2AzureTokenExtractor extends OAuth2TokenExtractor {

    /**
     * The first two dot-separated segments may contain only letters, digits, '/', '+' and '='. The
     * third may be anything, even empty, so "a.b." matches.
     */
    private static final Pattern idTokenPattern = Pattern.compile("([a-zA-Z0-9/+=]+)\\.([a-zA-Z0-9/+=]+)\\.(.*)");
    /**
     * Holds only the most recently added listener, which is the one removeInterceptListener
     * deregisters.
     */
    private URLConnectionListener interceptListener;

    public OAuth2AzureTokenExtractor(TokenType tokenType) {
        super(tokenType);
    }

    public OAuth2AzureTokenExtractor(TokenType tokenType, boolean ret) {
        super(tokenType, ret);
    }

    /**
     * Registers a listener that intercepts the POST sent to the redirectUri
     * and parses its body for the authorization code or the implicit access token,
     * then runs the flow and removes the listener again.
     */
    void extractTokenWithInterceptedAuthCode(OAuth2Parameters parameters)
            throws URISyntaxException, MalformedURLException, OAuthSystemException {
        // The listener must be registered before the flow starts, because the redirect POST is
        // sent while the flow is running.
        addInterceptListener(parameters);

        super.extractAccessTokenForAuthorizationCodeGrantFlow(parameters);

        removeInterceptListener();
    }

    void extractTokenWithInterceptedImplicitGrant(OAuth2Parameters parameters)
            throws OAuthSystemException, URISyntaxException, MalformedURLException {
        addInterceptListener(parameters);
        super.extractAccessTokenForImplicitGrantFlow(parameters);
        removeInterceptListener();
    }

    private void addInterceptListener(final OAuth2Parameters parameters) {
        // The listener reads parameters through the closure, so it always acts on the flow that
        // registered it.
        URLConnectionDispatcher.getInstance().addListener(interceptListener = new URLConnectionAdapter(null) {

            @Override
            public void urlConnectionIntercepted(InterceptingURLConnection connection) {
                // Ignores everything except a POST to the redirect URI.
                if (!requestIncluded(connection)) {
                    return;
                }

                // The body is decoded with the platform default charset.
                String body = new String(connection.getRequestBody());

                // The code is taken from the "code" form field. Flows other than these two are
                // ignored.
                if (parameters.getOAuth2Flow() == OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT) { // extract auth-code from request
                    final String code = extractAuthorizationCodeFromForm(body, "code");
                    getAccessTokenAndSaveToProfile(parameters, code);
                } else if (parameters.getOAuth2Flow() == OAuth2FlowConfig.IMPLICIT_GRANT) {
                    // The whole body is passed on, and the token is parsed out of it there.
                    getImplicitAccessTokenAndSaveToProfile(parameters, body);
                }

            }

            @Override
            protected boolean requestIncluded(InterceptingURLConnection connection) {
                if (super.requestIncluded(connection)) {
                    if ("POST".equalsIgnoreCase(connection.getRequestMethod())) {
                        String urlString = connection.getURL().toString();
                        String redirectUrl = parameters.redirectUri;
                        return redirectUrl != null && (urlString != null
                                && (redirectUrl.indexOf(urlString) == 0 || urlString.indexOf(redirectUrl) == 0));
                    }
                }
                return false;
            }

        });
    }

    private void removeInterceptListener() {
        // The null check covers removal when no listener was ever added.
        if (interceptListener != null) {
            URLConnectionDispatcher.getInstance().removeListener(interceptListener);
        }
    }

    protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType) throws OAuthSystemException {
        // No nonce is passed for callers that do not supply one.
        return createAuthorizationURL(parameters, responseType, null);
    }

    protected String createAuthorizationURL(OAuth2Parameters p, String responseType, String nonce) throws OAuthSystemException {
        // Throws ClassCastException unless p is OAuth2AzureParameters.
        OAuth2AzureParameters parameters = (OAuth2AzureParameters) p;
        // With response type "token", a configured query response mode is replaced by DEFAULT, so
        // the token is not requested in the query string. Other modes pass through unchanged.
        OAuthClientRequest.AuthenticationRequestBuilder authRequest = OAuthAzureClientRequest
                .authorizationLocation(parameters.authorizationUri)
                .setResource(parameters.resource)
                .setPrompt(parameters.prompt)
                .setLoginHint(parameters.loginHint)
                .setDomainHint(parameters.domainHint)
                .setResponseMode(responseType.equals("token")
                        && OAuth2AzureParameters.ResponseMode.query.equals(parameters.responseMode)
                        ? OAuth2AzureParameters.ResponseMode.DEFAULT : parameters.responseMode)
                .setNonce(nonce)
                .setState(parameters.state)
                .setClientId(parameters.clientId)
                .setResponseType(responseType)
                .setScope(parameters.scope)
                .setRedirectURI(parameters.redirectUri);

        // The code challenge is always sent when PKCE is enabled. code_challenge_method is added
        // only when the method has a non-null value.
        if (p.isEnablePKCE) {
            authRequest.setParameter("code_challenge", generateCodeChallenge(p));
            String method = p.pkceCodeChallengeMethod.value();
            if (method != null) {
                authRequest.setParameter("code_challenge_method", method);
            }
        }

        // Additional parameters are applied after all built-in ones.
        applyAdditionalParameters(authRequest, p);

        return authRequest.buildQueryMessage().getLocationUri();
    }

    protected OAuthClientRequest.TokenRequestBuilder fillTokenRequestBuilder(OAuth2Parameters p, String code) {
        // Throws ClassCastException unless p is OAuth2AzureParameters.
        OAuth2AzureParameters parameters = (OAuth2AzureParameters) p;
        OAuthClientRequest.TokenRequestBuilder tokenRequest = OAuthAzureClientRequest.tokenLocation(parameters.accessTokenUri)
                .setResource(parameters.resource)
                .setLoginHint(parameters.loginHint)
                .setDomainHint(parameters.domainHint)
                .setGrantType(GrantType.AUTHORIZATION_CODE)
                .setRedirectURI(parameters.redirectUri)
                .setCode(code);

        // A JWT client assertion is attached only when the parameters call for one.
        if (p.applyJwtAssertion()) {
            tokenRequest
                    .setParameter("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer")
                    .setParameter("client_assertion", p.jwtAssertion);
        }

        String codeVerifier = getCodeVerifier();
        // code_verifier is sent only when a verifier exists, so flows without PKCE omit it.
        if (codeVerifier != null) {
            tokenRequest.setParameter("code_verifier", codeVerifier);
        }
        return tokenRequest;
    }

    @Override
    protected boolean validateIdToken(String idToken) {
        // Blank tokens are rejected before the pattern is tried.
        if (StringUtils.isNotBlank(idToken) && idTokenPattern.matcher(idToken).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Password grant: the resource owner name and password are sent directly, with no redirect or
     * code.
     */
    public OAuthClientRequest getClientRequestForROPC(OAuth2Parameters p) throws OAuthSystemException {
        OAuth2AzureParameters parameters = (OAuth2AzureParameters) p;
        OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = OAuthAzureClientRequest.tokenLocation(parameters.accessTokenUri)
                .setResource(parameters.resource)
                .setGrantType(GrantType.PASSWORD)
                .setUsername(parameters.resourceOwnerName)
                .setPassword(parameters.resourceOwnerPassword)
                .setScope(parameters.scope);

        if (p.applyJwtAssertion()) {
            tokenRequestBuilder
                    .setParameter("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer")
                    .setParameter("client_assertion", p.jwtAssertion);
        }
        return createAccessTokenRequest(tokenRequestBuilder, p);
    }

    /**
     * Client credentials grant: only resource, scope and an optional client assertion are sent.
     */
    public OAuthClientRequest getClientRequestForClientCredentialsGrant(OAuth2Parameters p) throws OAuthSystemException {
        OAuth2AzureParameters parameters = (OAuth2AzureParameters) p;
        OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = OAuthAzureClientRequest.tokenLocation(parameters.accessTokenUri)
                .setResource(parameters.resource)
                .setGrantType(GrantType.CLIENT_CREDENTIALS)
                .setScope(parameters.scope);

        if (p.applyJwtAssertion()) {
            tokenRequestBuilder
                    .setParameter("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer")
                    .setParameter("client_assertion", p.jwtAssertion);
        }
        return createAccessTokenRequest(tokenRequestBuilder, p);
    }


    public static class OAuthAzureClientRequest extends OAuth2TokenExtractor.OAuthClientRequestWithNonce {
        protected OAuthAzureClientRequest(String url) {
            super(url);
        }

        public static AzureAuthenticationRequestBuilder authorizationLocation(String uri) {
            return new AzureAuthenticationRequestBuilder(uri);
        }

        public static AzureTokenRequestBuilder tokenLocation(String uri) {
            return new AzureTokenRequestBuilder(uri);
        }
    }

    public static class AzureAuthenticationRequestBuilder extends OAuth2TokenExtractor.AuthenticationRequestWithNonceBuilder {
        public AzureAuthenticationRequestBuilder(String uri) {
            super(uri);
        }


        /**
         * The response mode parameter to request
         *
         * @param responseMode The response mode
         */
        public AzureAuthenticationRequestBuilder setResponseMode(OAuth2AzureParameters.ResponseMode responseMode) {
            // A null mode or a mode with a blank value adds no response_mode parameter.
            if (responseMode != null && StringUtils.isNotBlank(responseMode.value())) {
                this.parameters.put("response_mode", responseMode.value());
            }
            return this;
        }

        /**
         * The resource parameter to request
         */
        public AzureAuthenticationRequestBuilder setResource(String resource) {
            // Stored even when resource is null.
            this.parameters.put("resource", resource);
            return this;
        }

        /**
         * The prompt to be forwarded by the application.
         */
        public AzureAuthenticationRequestBuilder setPrompt(OAuth2AzureParameters.Prompt prompt) {
            // Only a non-null prompt with a non-blank value is added.
            if (prompt != null && StringUtils.isNotBlank(prompt.value())) {
                this.parameters.put("prompt", prompt);
            }
            return this;
        }

        /**
         * the preferred user name to be used by the application.
         * This parameter can be an email address, phone number, or generic username.
         * Use it when you know the user's sign-in name.
         * By default, the user will still be prompted to enter a different username, if they choose.
         */
        public AzureAuthenticationRequestBuilder setLoginHint(String loginHint) {
            // Stored even when loginHint is null.
            this.parameters.put("login_hint", loginHint);
            return this;
        }


        /**
         * The domain the application can use to sign in the user.
         * The value of this parameter identifies the domain where the user should authenticate.
         * This parameter can be used as a hint to skip "home realm discovery"
         * when the app knows the user's domain but doesn't know the specific user
         * (with the corresponding login_hint).
         */
        public AzureAuthenticationRequestBuilder setDomainHint(String domainHint) {
            // Stored even when domainHint is null.
            this.parameters.put("domain_hint", domainHint);
            return this;
        }

    }


    public static class AzureTokenRequestBuilder extends OAuthClientRequest.TokenRequestBuilder {
        public AzureTokenRequestBuilder(String uri) {
            super(uri);
        }


        /**
         * The resource parameter to request
         */
        public AzureTokenRequestBuilder setResource(String resource) {
            this.parameters.put("resource", resource);
            return this;
        }

        /**
         * The prompt to be forwarded by the application.
         */
        public AzureTokenRequestBuilder setPrompt(OAuth2AzureParameters.Prompt prompt) {
            if (prompt != null && StringUtils.isNotBlank(prompt.value())) {
                this.parameters.put("prompt", prompt);
            }
            return this;
        }

        /**
         * the preferred user name to be used by the application.
         * This parameter can be an email address, phone number, or generic username.
         * Use it when you know the user's sign-in name.
         * By default, the user will still be prompted to enter a different username, if they choose.
         */
        public AzureTokenRequestBuilder setLoginHint(String loginHint) {
            this.parameters.put("login_hint", loginHint);
            return this;
        }


        /**
         * The domain the application can use to sign in the user.
         * The value of this parameter identifies the domain where the user should authenticate.
         * This parameter can be used as a hint to skip "home realm discovery"
         * when the app knows the user's domain but doesn't know the specific user
         * (with the corresponding login_hint).
         */
        public AzureTokenRequestBuilder setDomainHint(String domainHint) {
            this.parameters.put("domain_hint", domainHint);
            return this;
        }
    }


}
