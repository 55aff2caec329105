/*
 * OAuth 2 client facade built on Apache Oltu. It builds parameters from an auth entry, validates
 * them and passes them to a token extractor, and it also refreshes tokens and attaches stored
 * tokens to outgoing HTTP requests. The token type fixed at construction goes to both the
 * validator and the extractor, so each instance serves one token type. Parameters and extractors
 * come from the selector returned by AuthEntryType and are built anew on each call.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.oltu.oauth2.client.request.OAuthBearerClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;

public class OltuOAuth2ClientFacade extends OltuOAuth2CommonClientFacade implements OAuth2ClientFacade {

    protected final TokenType tokenType;

    public OltuOAuth2ClientFacade() {
        // Defaults to requesting an access token.
        this(TokenType.ACCESS);
    }

    public OltuOAuth2ClientFacade(TokenType tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public void requestAccessToken(AuthEntries.OAuth20AuthEntry profile, boolean modalMode) throws OAuth2Exception {
        // Non-console variant used by the Swing action's worker.
        requestAccessToken(profile, modalMode, false);
    }

    @Override
    public void requestAccessToken(AuthEntries.OAuth20AuthEntry profile, boolean modalMode, boolean consoleMode) throws OAuth2Exception {
        try {
            // Validation runs before the extractor is built, so invalid parameters throw
            // InvalidOAuthParametersException unwrapped and no request is made. Oltu and URL
            // errors from extraction are wrapped in OAuth2Exception.
            OAuth2Parameters parameters = buildParametersFrom(profile);
            OAuthParameterValidator.validate(parameters, tokenType);
            getOAuth2TokenExtractor(profile, modalMode, consoleMode).extractAccessToken(parameters);
        } catch (OAuthSystemException | MalformedURLException | URISyntaxException | OAuthProblemException e) {
            throw new OAuth2Exception(e);
        }

    }

    protected OAuth2TokenExtractor getOAuth2TokenExtractor(AuthEntries.OAuth20AuthEntry profile, boolean modalMode) {
        return getOAuth2TokenExtractor(profile, modalMode, false);
    }

    protected OAuth2TokenExtractor getOAuth2TokenExtractor(AuthEntries.OAuth20AuthEntry profile, boolean modalMode, boolean consoleMode) {
        OAuth2TokenExtractor result = AuthEntryType.getAuthEntryTypeSelector()
                .buildTokenExtractor(profile, tokenType, consoleMode);
        // Modal mode is set after building because the selector is not given it.
        result.setModalMode(modalMode);
        return result;
    }

    @Override
    public void refreshAccessToken(AuthEntries.OAuth20AuthEntry profile) throws Exception {
        OAuth2Parameters parameters = buildParametersFrom(profile);
        // A refresh needs only a refresh token and a client ID. The flow-specific validation is
        // skipped, and the extractor runs non-modal and non-console.
        OAuthParameterValidator.validateRequiredStringValue(parameters.refreshToken, "refresh token");
        OAuthParameterValidator.validateRequiredStringValue(parameters.clientId, "client ID");
        getOAuth2TokenExtractor(profile, false).refreshAccessToken(parameters);
    }

    @Override
    public void applyAccessToken(DefaultPropertyExpansionContext defaultPropertyExpansionContext, AuthEntries.OAuth20AuthEntry profile, HttpRequestBase request, String requestContent) {
        // Only the path of the request URI is used as the bearer request's resource URL. Property
        // expansions in the stored token are resolved first. The entry's token position then
        // decides where the inherited helper places the token on the request.
        String uri = request.getURI().getPath();
        String accessTokenParse = PropertyExpander.expandProperties(defaultPropertyExpansionContext, profile.getAccessToken());
        OAuthBearerClientRequest oAuthClientRequest = new OAuthBearerClientRequest(uri).setAccessToken(accessTokenParse);
        applyAccessToken(profile.getAccessTokenPosition(), request, oAuthClientRequest);
    }

    protected OAuth2Parameters buildParametersFrom(AuthEntries.OAuth20AuthEntry profile) {
        return AuthEntryType.getAuthEntryTypeSelector().buildOAuth2Parameters(profile);
    }

}
