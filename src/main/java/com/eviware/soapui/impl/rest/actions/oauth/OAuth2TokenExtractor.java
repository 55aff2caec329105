/*
 * Runs OAuth 2 grants and writes the results into the profile through the OAuth2Parameters apply
 * methods. extractAccessToken picks a path by flow: the grants with no user build a token request,
 * createAccessTokenRequest adds client authentication, extra parameters and headers, and
 * requestTokenAndSaveToProfile posts it and stores the tokens. The browser grants first build an
 * authorization URL, which may create a nonce and a PKCE verifier. authorizeInBrowser then starts
 * a loopback HttpServer, opens the URL and waits on a CompletableFuture for the redirect fields.
 * The verifier and nonce are instance fields, so the code exchange must run on the same extractor
 * that built the URL.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.URLConnectionClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.apache.oltu.oauth2.jwt.io.JWTReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets the tokens of an OAuth 2 profile from its servers. The grants that need no user
 * (password, client credentials, JWT bearer, refresh) post one token request to the access token
 * URL. The authorization code and implicit grants open the authorization URL in the system browser
 * and listen on the redirect URL, which must then be an http URL on this machine, for the code or
 * token that the server sends back.
 */
public class OAuth2TokenExtractor {

    private static final Logger log = LoggerFactory.getLogger(OAuth2TokenExtractor.class);
    /**
     * Sent as client_assertion_type, next to client_assertion, in the code, password and client
     * credentials token requests whenever the profile applies a JWT assertion.
     */
    private static final String JWT_BEARER_ASSERTION_TYPE = "urn:ietf:params:oauth:client-assertion-type:jwt-bearer";
    /**
     * How long the browser flows wait for the user to authorize.
     */
    static final long AUTHORIZATION_TIMEOUT_SECONDS = 300;

    /**
     * One static generator for all instances; it supplies the random bytes for both the PKCE
     * verifier and the nonce.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * With ID, every path that stores tokens calls saveIdToken, which throws unless a parseable
     * id_token came back. ID also forces a nonce and uses the profile's response type for the
     * implicit grant.
     */
    protected final TokenType tokenType;
    /**
     * Checked first in authorizeInBrowser, so in console mode the code and implicit grants fail
     * before any listener or browser starts.
     */
    protected final boolean consoleMode;
    protected boolean modalMode;
    /**
     * Set by generateCodeChallenge while the authorization URL is built, and read by
     * fillTokenRequestBuilder for the code exchange; it stays null while PKCE is off.
     */
    private String codeVerifier;
    /**
     * The nonce of the last authorization URL; createNonce resets it on each browser flow.
     */
    private String nonce;

    public OAuth2TokenExtractor(TokenType tokenType) {
        // Console mode off, so the browser grants are allowed.
        this(tokenType, false);
    }

    /**
     * @param consoleMode when true no browser is opened, so only the grants without a user work
     */
    public OAuth2TokenExtractor(TokenType tokenType, boolean consoleMode) {
        // A null type is treated as ACCESS, so no ID token is demanded.
        this.tokenType = tokenType == null ? TokenType.ACCESS : tokenType;
        this.consoleMode = consoleMode;
    }

    public void setModalMode(boolean modalMode) {
        this.modalMode = modalMode;
    }

    public boolean isModalMode() {
        return modalMode;
    }

    /**
     * Runs the profile's flow and stores the token(s) in the profile.
     */
    public void extractAccessToken(OAuth2Parameters parameters)
            throws OAuthSystemException, MalformedURLException, URISyntaxException, OAuthProblemException {
        OAuth2FlowConfig.Enum flow = parameters.getOAuth2Flow();
        if (flow == OAuth2FlowConfig.IMPLICIT_GRANT) {
            // The implicit grant gets its tokens straight from the redirect, with no token
            // endpoint call.
            extractAccessTokenForImplicitGrantFlow(parameters);
        } else if (flow == OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS) {
            requestTokenAndSaveToProfile(parameters, getClientRequestForROPC(parameters));
        } else if (flow == OAuth2FlowConfig.CLIENT_CREDENTIALS_GRANT) {
            requestTokenAndSaveToProfile(parameters, getClientRequestForClientCredentialsGrant(parameters));
        } else if (flow == OAuth2FlowConfig.JWT_GRANT) {
            requestTokenAndSaveToProfile(parameters, getClientRequestForJwtGrant(parameters));
        } else {
            // Any other flow value, the authorization code grant included, takes the browser code
            // path.
            extractAccessTokenForAuthorizationCodeGrantFlow(parameters);
        }
    }

    /**
     * Exchanges the refresh token for a new access token.
     */
    public void refreshAccessToken(OAuth2Parameters parameters) throws Exception {
        // Posts the stored refresh token. A new refresh token replaces it only when the server
        // sends a non-empty one, so otherwise the old one stays in the profile.
        OAuthClientRequest.TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(parameters.accessTokenUri)
                .setGrantType(GrantType.REFRESH_TOKEN)
                .setRefreshToken(parameters.refreshToken);
        if (StringUtils.hasContent(parameters.scope)) {
            builder.setScope(parameters.scope);
        }
        // Client credentials, extra parameters and headers are added exactly as for the other
        // token requests.
        requestTokenAndSaveToProfile(parameters, createAccessTokenRequest(builder, parameters));
    }

    protected void extractAccessTokenForAuthorizationCodeGrantFlow(OAuth2Parameters parameters)
            throws URISyntaxException, MalformedURLException, OAuthSystemException {
        // Order matters: the nonce is made first, then URL building makes the PKCE verifier, and
        // that same verifier is sent again by the exchange below.
        Map<String, String> redirect = authorizeInBrowser(parameters, createAuthorizationURL(parameters, "code", createNonce(parameters)));
        String code = redirect.get("code");
        // A redirect such as error=access_denied&error_description=Denied carries no code and
        // fails with the message "Authorization failed: access_denied (Denied)".
        if (!StringUtils.hasContent(code)) {
            throw new OAuth2ProcessingException(describeRedirectError(redirect, "authorization code"));
        }
        // Set before the exchange, so listeners see that the code arrived even if the token
        // request then fails.
        parameters.setAccessTokenStatus(AccessTokenStatusConfig.RECEIVED_AUTHORIZATION_CODE);
        getAccessTokenAndSaveToProfile(parameters, code);
    }

    protected void extractAccessTokenForImplicitGrantFlow(OAuth2Parameters parameters)
            throws OAuthSystemException, URISyntaxException, MalformedURLException {
        // For ID tokens the profile's configured response type is used as its toString value;
        // otherwise, or when the profile has none, the plain implicit "token" is used.
        String responseType = tokenType == TokenType.ID && parameters.getProfile().getResponseType() != null
                ? parameters.getProfile().getResponseType().toString() : "token";
        Map<String, String> redirect = authorizeInBrowser(parameters, createAuthorizationURL(parameters, responseType, createNonce(parameters)));
        // Either token is enough here; for the ID type, saveImplicitTokens still throws unless the
        // id_token parses.
        if (!redirect.containsKey("access_token") && !redirect.containsKey("id_token")) {
            throw new OAuth2ProcessingException(describeRedirectError(redirect, "token"));
        }
        saveImplicitTokens(parameters, redirect);
    }

    /**
     * Reads one field of an application/x-www-form-urlencoded body; null when it is not there.
     */
    protected String extractAuthorizationCodeFromForm(String body, String name) {
        // For example, the body "code=abc&state=xyz" with the name "code" gives "abc".
        return parseForm(body).get(name);
    }

    /**
     * Exchanges an authorization code at the token endpoint and stores the result. Failures are
     * thrown unchecked so that callers on listener threads need not declare them.
     */
    protected void getAccessTokenAndSaveToProfile(OAuth2Parameters parameters, String code) {
        try {
            // Builds the code exchange (grant, redirect, code, optional assertion and verifier),
            // adds client authentication and posts it.
            requestTokenAndSaveToProfile(parameters, createAccessTokenRequest(fillTokenRequestBuilder(parameters, code), parameters));
        } catch (OAuthSystemException | OAuthProblemException e) {
            throw new OAuth2ProcessingException(e);
        }
    }

    /**
     * Stores the tokens that an implicit grant returned in a form body or URL fragment.
     */
    protected void getImplicitAccessTokenAndSaveToProfile(OAuth2Parameters parameters, String body) {
        // Trimming and stripping one leading '#' accept a raw fragment:
        // "#access_token=t&expires_in=3600" yields access_token t with a lifetime of 3600.
        String content = body == null ? "" : body.trim();
        if (content.startsWith("#")) {
            content = content.substring(1);
        }
        saveImplicitTokens(parameters, parseForm(content));
    }

    private void saveImplicitTokens(OAuth2Parameters parameters, Map<String, String> fields) {
        // The ID check comes first, so an invalid ID token throws before any access token is
        // stored.
        if (tokenType == TokenType.ID) {
            saveIdToken(parameters, fields.get("id_token"));
        }
        String accessToken = fields.get("access_token");
        if (accessToken != null) {
            // A missing or non-numeric expires_in is stored as 0.
            parameters.applyRetrievedAccessToken(accessToken, parseLong(fields.get("expires_in")));
        }
    }

    protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType) throws OAuthSystemException {
        // setNonce ignores null, so this URL gets no nonce parameter.
        return createAuthorizationURL(parameters, responseType, null);
    }

    protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType, String nonce) throws OAuthSystemException {
        // setNonce must come first in the chain: it returns the nonce-capable builder, while the
        // inherited setters return the base builder type, which has no setNonce.
        OAuthClientRequest.AuthenticationRequestBuilder authRequest = OAuthClientRequestWithNonce
                .authorizationLocation(parameters.authorizationUri)
                .setNonce(nonce)
                .setClientId(parameters.clientId)
                .setResponseType(responseType)
                .setScope(parameters.scope)
                .setState(parameters.state)
                .setRedirectURI(parameters.redirectUri);
        if (parameters.isEnablePKCE) {
            // A fresh verifier is made for each URL. Without a method parameter the challenge is
            // the plain verifier.
            authRequest.setParameter("code_challenge", generateCodeChallenge(parameters));
            String method = parameters.pkceCodeChallengeMethod.value();
            if (method != null) {
                authRequest.setParameter("code_challenge_method", method);
            }
        }
        // Builder parameters are kept in a map keyed by name, so an extra parameter named, say,
        // scope replaces the one set above.
        applyAdditionalParameters(authRequest, parameters);
        // All parameters go into the query string of the authorization URL that the browser opens.
        return authRequest.buildQueryMessage().getLocationUri();
    }

    /**
     * Makes a new code verifier and returns its challenge: the verifier itself for "plain" (and
     * when no method is set), its base64url SHA-256 for S256.
     */
    protected String generateCodeChallenge(OAuth2Parameters parameters) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        // 32 random bytes give a 43-character base64url verifier without padding, which also
        // serves as the plain challenge.
        codeVerifier = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        // Both PLAIN and NOT_DEFINED return the verifier unchanged.
        if (parameters.pkceCodeChallengeMethod != OAuth2Parameters.PKCECodeChallengeMethod.S256) {
            return codeVerifier;
        }
        try {
            // ASCII is enough because base64url output has only ASCII characters; the 32-byte
            // digest encodes to another 43 characters.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new OAuth2ProcessingException(e);
        }
    }

    /**
     * The verifier of the last code challenge; null when PKCE is not used.
     */
    protected String getCodeVerifier() {
        return codeVerifier;
    }

    protected String getNonce() {
        return nonce;
    }

    private String createNonce(OAuth2Parameters parameters) {
        // A nonce is made when the profile asks for one or an ID token is wanted; otherwise the
        // field is cleared so getNonce does not report an earlier value.
        if (!parameters.useNonce && tokenType != TokenType.ID) {
            nonce = null;
            return null;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // 16 random bytes give a 22-character base64url nonce.
        nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        return nonce;
    }

    protected void applyAdditionalParameters(OAuthClientRequest.AuthenticationRequestBuilder builder, OAuth2Parameters parameters) {
        // Empty when the profile does not apply extra parameters; entries with a null or empty
        // name are skipped, and values are passed as they are.
        for (Map.Entry<String, String> entry : parameters.getAdditionalParametersToApply().entrySet()) {
            if (StringUtils.hasContent(entry.getKey())) {
                builder.setParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    protected void applyAdditionalParameters(OAuthClientRequest.TokenRequestBuilder builder, OAuth2Parameters parameters) {
        // Same rule as the overload above, for the token request builder.
        for (Map.Entry<String, String> entry : parameters.getAdditionalParametersToApply().entrySet()) {
            if (StringUtils.hasContent(entry.getKey())) {
                builder.setParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    protected OAuthClientRequest.TokenRequestBuilder fillTokenRequestBuilder(OAuth2Parameters parameters, String code) {
        // Client id and secret are not set here; createAccessTokenRequest adds them later, either
        // in the body or as a header.
        OAuthClientRequest.TokenRequestBuilder tokenRequest = OAuthClientRequest.tokenLocation(parameters.accessTokenUri)
                .setGrantType(GrantType.AUTHORIZATION_CODE)
                .setRedirectURI(parameters.redirectUri)
                .setCode(code);
        if (parameters.applyJwtAssertion()) {
            tokenRequest.setParameter("client_assertion_type", JWT_BEARER_ASSERTION_TYPE)
                    .setParameter("client_assertion", parameters.jwtAssertion);
        }
        // Only a verifier made by this instance's generateCodeChallenge can match the challenge
        // that the server received.
        if (codeVerifier != null) {
            tokenRequest.setParameter("code_verifier", codeVerifier);
        }
        return tokenRequest;
    }

    public OAuthClientRequest getClientRequestForROPC(OAuth2Parameters parameters) throws OAuthSystemException {
        // The resource owner's name and password go in the form body together with the scope.
        OAuthClientRequest.TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(parameters.accessTokenUri)
                .setGrantType(GrantType.PASSWORD)
                .setUsername(parameters.resourceOwnerName)
                .setPassword(parameters.resourceOwnerPassword)
                .setScope(parameters.scope);
        if (parameters.applyJwtAssertion()) {
            builder.setParameter("client_assertion_type", JWT_BEARER_ASSERTION_TYPE)
                    .setParameter("client_assertion", parameters.jwtAssertion);
        }
        return createAccessTokenRequest(builder, parameters);
    }

    public OAuthClientRequest getClientRequestForClientCredentialsGrant(OAuth2Parameters parameters) throws OAuthSystemException {
        OAuthClientRequest.TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(parameters.accessTokenUri)
                .setGrantType(GrantType.CLIENT_CREDENTIALS)
                .setScope(parameters.scope);
        if (parameters.applyJwtAssertion()) {
            builder.setParameter("client_assertion_type", JWT_BEARER_ASSERTION_TYPE)
                    .setParameter("client_assertion", parameters.jwtAssertion);
        }
        return createAccessTokenRequest(builder, parameters);
    }

    /**
     * JWT bearer grant (RFC 7523): the assertion itself is the grant.
     */
    public OAuthClientRequest getClientRequestForJwtGrant(OAuth2Parameters parameters) throws OAuthSystemException {
        OAuthClientRequest.TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(parameters.accessTokenUri)
                .setGrantType(GrantType.JWT_BEARER)
                .setAssertion(parameters.jwtAssertion)
                .setScope(parameters.scope);
        // The audience is sent only when it has content.
        if (StringUtils.hasContent(parameters.audience)) {
            builder.setParameter("audience", parameters.audience);
        }
        return createAccessTokenRequest(builder, parameters);
    }

    /**
     * Builds the form-encoded token request. The client authenticates with a Basic header when
     * the profile says so, else with client_id and client_secret in the body.
     */
    protected OAuthClientRequest createAccessTokenRequest(OAuthClientRequest.TokenRequestBuilder builder, OAuth2Parameters parameters)
            throws OAuthSystemException {
        // With the header option on, client_id and client_secret stay out of the body; an empty id
        // or secret is left out.
        if (!parameters.useAuthHeader) {
            if (StringUtils.hasContent(parameters.clientId)) {
                builder.setClientId(parameters.clientId);
            }
            if (StringUtils.hasContent(parameters.clientSecret)) {
                builder.setClientSecret(parameters.clientSecret);
            }
        }
        // Added after the client credentials, so a same-named extra parameter replaces them.
        applyAdditionalParameters(builder, parameters);
        OAuthClientRequest request = builder.buildBodyMessage();
        if (parameters.useAuthHeader) {
            // Null parts become empty strings. For example, client "app" with secret "s3" gives
            // "app:s3", sent as "Basic YXBwOnMz".
            String credentials = StringUtils.emptyIfNull(parameters.clientId) + ":" + StringUtils.emptyIfNull(parameters.clientSecret);
            request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("Accept", "application/json");
        return request;
    }

    /**
     * Posts the request to the token endpoint and stores what comes back.
     */
    protected void requestTokenAndSaveToProfile(OAuth2Parameters parameters, OAuthClientRequest request)
            throws OAuthSystemException, OAuthProblemException {
        // Each request gets a new client, and the response is parsed as JSON.
        OAuthClient client = new OAuthClient(new URLConnectionClient());
        OAuthJSONAccessTokenResponse response = client.accessToken(request, "POST", OAuthJSONAccessTokenResponse.class);
        // The raw body is stored before any check, so it is kept even when the ID token check
        // below throws.
        parameters.setLastAccessTokenResponse(response.getBody());
        if (tokenType == TokenType.ID) {
            saveIdToken(parameters, response.getParam("id_token"));
        }
        String accessToken = response.getAccessToken();
        // A response without an access token, such as one with only an ID token, leaves the stored
        // access token as it was.
        if (accessToken != null) {
            Long expiresIn = response.getExpiresIn();
            parameters.applyRetrievedAccessToken(accessToken, expiresIn == null ? 0 : expiresIn);
        }
        String refreshToken = response.getRefreshToken();
        // An empty refresh token does not overwrite the stored one.
        if (StringUtils.hasContent(refreshToken)) {
            parameters.applyRetrievedRefreshToken(refreshToken);
        }
    }

    private void saveIdToken(OAuth2Parameters parameters, String idToken) {
        if (!validateIdToken(idToken)) {
            throw new OAuth2ProcessingException("The server returned no valid ID token");
        }
        parameters.applyRetrievedIdToken(idToken);
    }

    /**
     * An ID token must be a JWT that parses.
     */
    protected boolean validateIdToken(String idToken) {
        if (!StringUtils.hasContent(idToken)) {
            return false;
        }
        try {
            // A token counts as valid when JWTReader parses it without a runtime exception.
            new JWTReader().read(idToken);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Opens the authorization URL in the browser and waits for the server to redirect to the
     * redirect URL, on which a local listener runs. Returns the redirect's query (or, for tokens
     * sent in the fragment, the fragment) fields.
     */
    protected Map<String, String> authorizeInBrowser(OAuth2Parameters parameters, String authorizationUrl) throws URISyntaxException {
        if (consoleMode) {
            throw new OAuth2ProcessingException("The " + parameters.getOAuth2Flow() + " flow needs a browser and cannot run in console mode");
        }
        URI redirect = new URI(parameters.redirectUri);
        if (!"http".equalsIgnoreCase(redirect.getScheme()) || !isLocalHost(redirect.getHost())) {
            throw new OAuth2ProcessingException("The redirect URL must be an http URL on this machine (localhost) to receive the authorization");
        }
        // Headless or browserless environments stop here, before the listener starts.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new OAuth2ProcessingException("No browser is available to authorize at " + authorizationUrl);
        }
        CompletableFuture<Map<String, String>> result = new CompletableFuture<>();
        // The listener starts before the browser opens, so the redirect cannot arrive while
        // nothing is listening.
        HttpServer server = startRedirectListener(redirect, result);
        try {
            parameters.setAccessTokenStatus(AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION);
            Desktop.getDesktop().browse(new URI(authorizationUrl));
            // Blocks the calling thread for up to AUTHORIZATION_TIMEOUT_SECONDS (300 seconds)
            // until the redirect handler completes the future.
            return result.get(AUTHORIZATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException | InterruptedException e) {
            parameters.setAccessTokenStatus(AccessTokenStatusConfig.RETRIEVAL_CANCELED);
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that result.get cleared, so the caller can still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
            throw new OAuth2ProcessingException("No authorization was received at " + parameters.redirectUri);
        } catch (IOException | ExecutionException e) {
            // An IOException comes from opening the browser, an ExecutionException from a future
            // that completed with a failure.
            throw new OAuth2ProcessingException(e);
        } finally {
            // Runs on every outcome and stops the server at once, freeing the redirect port for
            // the next attempt.
            server.stop(0);
        }
    }

    private static boolean isLocalHost(String host) {
        if (host == null) {
            return false;
        }
        try {
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Serves the redirect path. A redirect with a query completes the result; one without a query
     * gets a page that sends the URL fragment (where implicit tokens come) back as a query.
     */
    static HttpServer startRedirectListener(URI redirect, CompletableFuture<Map<String, String>> result) {
        // A redirect URL without a port listens on 80.
        int port = redirect.getPort() < 0 ? 80 : redirect.getPort();
        // An empty path listens on the root. HttpServer picks the context with the longest
        // matching path prefix.
        String path = StringUtils.hasContent(redirect.getPath()) ? redirect.getPath() : "/";
        try {
            // Bound to the loopback address only; a backlog of 0 lets the system choose the queue
            // length.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            // The handler runs on the server's thread; completing the future there wakes
            // authorizeInBrowser.
            server.createContext(path, exchange -> handleRedirect(exchange, result));
            server.start();
            return server;
        } catch (IOException e) {
            throw new OAuth2ProcessingException(e);
        }
    }

    private static void handleRedirect(HttpExchange exchange, CompletableFuture<Map<String, String>> result) throws IOException {
        // Kept raw, because parseForm decodes each name and value exactly once.
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            // A POSTed form body (as in the form_post response mode) takes the place of the query.
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        String page;
        if (StringUtils.hasContent(query)) {
            // Only the first completion counts; later requests with content still get the page but
            // cannot change the result.
            result.complete(parseForm(query));
            page = "<html><body>Authorization received. You can close this window.</body></html>";
        } else {
            // Browsers never send the fragment to the server, so this script reloads the page with
            // the fragment as its query: /cb#access_token=t becomes /cb?access_token=t, and that
            // second request completes the result.
            page = "<html><body><script>"
                    + "if (location.hash.length > 1) { location.replace(location.pathname + '?' + location.hash.substring(1)); }"
                    + "else { document.body.textContent = 'No authorization was received.'; }"
                    + "</script></body></html>";
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        // The exact byte length is declared, so the body is sent with a fixed length.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String content) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (content == null) {
            return fields;
        }
        // For example, "a=1&b=&c" yields a=1, b empty and c empty; empty pairs from "&&" are
        // skipped, and a repeated name keeps its last value.
        for (String pair : content.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits a pair, so "t=x==" keeps "x==" as the value.
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns '+' into a space, as form encoding requires.
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String describeRedirectError(Map<String, String> redirect, String expected) {
        String error = redirect.get("error");
        if (error == null) {
            // With no error field, for example "The redirect carried no authorization code".
            return "The redirect carried no " + expected;
        }
        String description = redirect.get("error_description");
        return "Authorization failed: " + error + (description == null ? "" : " (" + description + ")");
    }

    private static long parseLong(String value) {
        try {
            // Surrounding spaces are trimmed, so " 3600 " gives 3600; null gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            log.debug("Ignoring expires_in value {}", value);
            return 0;
        }
    }

    /**
     * A client request whose authorization builder can add an OpenID Connect nonce.
     */
    public static class OAuthClientRequestWithNonce extends OAuthClientRequest {
        protected OAuthClientRequestWithNonce(String url) {
            super(url);
        }

        /**
         * The static factory hands out the nonce-capable builder in place of the base
         * authorization builder.
         */
        public static AuthenticationRequestWithNonceBuilder authorizationLocation(String uri) {
            return new AuthenticationRequestWithNonceBuilder(uri);
        }
    }

    public static class AuthenticationRequestWithNonceBuilder extends OAuthClientRequest.AuthenticationRequestBuilder {
        public AuthenticationRequestWithNonceBuilder(String uri) {
            super(uri);
        }

        /**
         * A null or blank nonce adds nothing.
         */
        public AuthenticationRequestWithNonceBuilder setNonce(String nonce) {
            if (nonce != null && !nonce.isBlank()) {
                // Written straight into the inherited parameter map, so buildQueryMessage puts the
                // nonce into the URL with the other parameters.
                this.parameters.put("nonce", nonce);
            }
            return this;
        }
    }
}
