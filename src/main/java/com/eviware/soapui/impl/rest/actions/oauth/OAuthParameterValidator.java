/*
 * Checks OAuth 1 and OAuth 2 parameter sets before a token request and throws
 * InvalidOAuthParametersException at the first failed check, so later fields are not examined. For
 * OAuth 2 the required fields depend on the flow. The implicit grant skips the access token URL,
 * while the password, client credentials and JWT grants skip the authorization and redirect URLs.
 * Scope handling never throws; it may instead append to the scope field.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.oltu.oauth2.jwt.JWT;
import org.apache.oltu.oauth2.jwt.io.JWTReader;

public class OAuthParameterValidator {

    private static final MessageSupport messages = MessageSupport.getMessages(OAuthParameterValidator.class);
    private static final String REQUIRED_OPENID_SCOPE = "openid";

    static void validate(OAuth1Parameters parameters) {
        // Consumer key and secret must have content, and the three endpoint URLs must parse as
        // http or https URLs. The redirect URL may be empty but must be a valid URI when set.
        validateRequiredStringValue(parameters.consumerKey, "Consumer Key");
        validateRequiredStringValue(parameters.consumerSecret, "Consumer Secret");
        validateHttpUrl(parameters.temporaryTokenUri, "Temporary Token URL");
        validateHttpUrl(parameters.authorizationUri, "Authorization URL");
        validateHttpUrl(parameters.accessTokenUri, "Access Token URL");
        validateUri(parameters.redirectUri, "Redirect URL");
    }

    static void validate(OAuth2Parameters parameters, TokenType tokenType) {
        // Checks are chosen by flow. For example, CLIENT_CREDENTIALS_GRANT ends up checking only
        // the client ID, the access token URL and the scope.
        if (parameters.getOAuth2Flow() == OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS) {
            validateRequiredStringValue(parameters.resourceOwnerName, "Resource Owner Name");
            validateRequiredStringValue(parameters.resourceOwnerName, "Resource Owner Password");
        }
        if (parameters.getOAuth2Flow() != OAuth2FlowConfig.JWT_GRANT) {
            validateRequiredStringValue(parameters.clientId, "Client Identification");
        }
        if (parameters.getOAuth2Flow() != OAuth2FlowConfig.IMPLICIT_GRANT) {
            validateHttpUrl(parameters.accessTokenUri, "Access Token URL");
        }
        if (parameters.getOAuth2Flow() != OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS
                && parameters.getOAuth2Flow() != OAuth2FlowConfig.CLIENT_CREDENTIALS_GRANT
                && parameters.getOAuth2Flow() != OAuth2FlowConfig.JWT_GRANT) {
            validateHttpUrl(parameters.authorizationUri, "Authorization URL");
            validateUri(parameters.redirectUri, "Redirect URL");
        }
        if (parameters.getOAuth2Flow() == OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT) {
            // A JWT assertion is required in the authorization code flow only when the parameters
            // ask to apply one; the JWT grant below always requires it.
            if (parameters.applyJwtAssertion()) {
                validateJwt(parameters.jwtAssertion, "JWT Assertion");
            }
        }
        if (parameters.getOAuth2Flow() == OAuth2FlowConfig.JWT_GRANT) {
            validateJwt(parameters.jwtAssertion, "JWT Assertion");
        }
        if (parameters.getOAuth2Flow() != OAuth2FlowConfig.JWT_GRANT) {
            validateScope(parameters, tokenType);
        }
    }

    /**
     * Appends the openid scope when an ID token is requested and the scope lacks it as a whole
     * word. For example, "profile email" becomes "profile email openid", and a null or empty scope
     * becomes just "openid".
     */
    private static void validateScope(OAuth2Parameters parameters, TokenType tokenType) {
        // Word boundaries keep a longer token such as "openidx" from counting as openid.
        Pattern matrixPattern = Pattern.compile("\\bopenid\\b");
        String scope = StringUtils.emptyIfNull(parameters.scope);
        Matcher patternMatcher = matrixPattern.matcher(scope);
        if (TokenType.ID == tokenType  && !patternMatcher.find()) {
            if (StringUtils.hasContent(parameters.scope)) {
                parameters.scope += " " + REQUIRED_OPENID_SCOPE;
            } else {
                parameters.scope = REQUIRED_OPENID_SCOPE;
            }
        }
    }

    /**
     * Null or empty values pass. Only a non-empty value that java.net.URI cannot parse, such as
     * one containing a space, is rejected.
     */
    private static void validateUri(String uri, String uriName) {
        if (StringUtils.hasContent(uri)) {
            try {
                new URI(uri);
            } catch (URISyntaxException e) {
                throw new InvalidOAuthParametersException(String.format(messages.get("OAuthParameterValidator.Error.UriNotValid"), uri, uriName));
            }
        }
    }

    private static void validateHttpUrl(String authorizationUri, String uriName) {
        if (!isValidHttpUrl(authorizationUri)) {
            throw new InvalidOAuthParametersException(String.format(messages.get("OAuthParameterValidator.Error.HttpUrlNotValid"), uriName, authorizationUri));
        }
    }

    private static boolean isValidHttpUrl(String authorizationUri) {
        if (!StringUtils.hasContent(authorizationUri)) {
            return false;
        }

        try {
            URL url = new URL(authorizationUri);
            return url.getProtocol().startsWith("http");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Package-visible so the client facade can check the refresh token and client ID directly. It
     * throws when the value has no content.
     */
    static void validateRequiredStringValue(String value, String propertyName) {
        if (!StringUtils.hasContent(value)) {
            throw new InvalidOAuthParametersException(String.format(messages.get("OAuthParameterValidator.Error.EmptyProperty"), propertyName));
        }
    }

    private static void validateJwt(String jwtAssertion, String jwtAssertionName) {
        if (!isValidJWT(jwtAssertion)) {
            throw new InvalidOAuthParametersException(String.format(messages.get("OAuthParameterValidator.Error.JwtNotValid"), jwtAssertionName));
        }
    }

    /**
     * Only whether the reader can parse the value is tested; any exception thrown while reading
     * counts as an invalid assertion.
     */
    private static boolean isValidJWT(String jwtValue) {
        try {
            JWTReader reader = new JWTReader();
            JWT jwt = (JWT) reader.read(jwtValue);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
