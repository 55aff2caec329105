/*
 * Runs one OAuth 2 authorization-code sign-in per object. authorize starts a loopback HTTP server
 * on the given port, opens the provider's authorization URL in the browser, and waits up to five
 * minutes for the redirect. The redirect's state must match this object's random state before its
 * code is kept. The code is then posted to the token URL, and the subclass parses the JSON into
 * tokens. Subclasses supply the URLs, the request body, the parsing and the account type; code and
 * tokens stay on the object for the getters.
 */
package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.sun.net.httpserver.HttpServer;
import com.welvitro.readyapi.integrations.vcs.git.AuthException;

import java.awt.Desktop;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * OAuth 2 authorization-code flow of a hosted Git provider: the user signs in in the browser, the
 * provider redirects to a callback server on localhost with the code, and the code is exchanged
 * for tokens at the provider's token URL.
 */
public abstract class OAuth2Base {
    /**
     * Limit on the wait for the browser redirect; when it passes, callback.get throws
     * TimeoutException and the finally block stops the server.
     */
    private static final long AUTHORIZATION_TIMEOUT_MINUTES = 5;

    private final String clientId;
    private final String clientSecret;
    private final int callbackPort;
    /**
     * Random per object; the authorization URL built by the subclass must carry this value,
     * because authorize accepts only a redirect that returns it.
     */
    private final String state = UUID.randomUUID().toString();
    /**
     * Null until authorize gets a valid redirect.
     */
    private String code;
    /**
     * Null until authorize finishes or a subclass calls setTokens.
     */
    private AccessTokenParams tokens;

    protected OAuth2Base(String clientId, String clientSecret, int callbackPort) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.callbackPort = callbackPort;
    }

    protected abstract CredentialsType getCredentialsType();

    protected abstract String getAccessTokenUrl();

    protected abstract String getAccessTokenQuery(String authorizationCode);

    protected abstract String getAuthorizationUrl();

    protected abstract String getAuthorizationBrowserTitle();

    /**
     * currentTime is passed in so the expiration time can be computed from the moment the token
     * request was made.
     */
    protected abstract AccessTokenParams getAccessTokenParams(String jsonResponse, Calendar currentTime) throws Exception;

    /**
     * True when the client id and secret go in a Basic authorization header instead of the body.
     */
    protected boolean useAuthHeader() {
        return false;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public AccessTokenParams getTokens() {
        return tokens;
    }

    protected void setTokens(AccessTokenParams tokens) {
        this.tokens = tokens;
    }

    /**
     * Runs the whole flow and returns the new account, named by the given name. Fails when the
     * user does not finish in time, the state does not match or the token request fails.
     */
    public Credentials authorize(String name) throws Exception {
        CompletableFuture<Map<String, String>> callback = new CompletableFuture<>();
        // The server is bound to the loopback address only, so the callback is reachable from this
        // machine alone; if the port is taken, create throws before the browser opens.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), callbackPort), 0);
        // The context "/" catches any path. The first request completes the future; complete does
        // nothing for later requests, which still get the page.
        server.createContext("/", exchange -> {
            callback.complete(parseQuery(exchange.getRequestURI().getRawQuery()));
            byte[] page = ("<html><head><title>" + getAuthorizationBrowserTitle()
                    + "</title></head><body>You may close this window now.</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            // Spaces are encoded because the URI constructor rejects raw spaces, for example in a
            // scope list such as "repo user".
            Desktop.getDesktop().browse(new URI(getAuthorizationUrl().replace(" ", "%20")));
            // Blocks the calling thread until the redirect arrives or the time runs out.
            Map<String, String> params = callback.get(AUTHORIZATION_TIMEOUT_MINUTES, TimeUnit.MINUTES);
            // A redirect with no code, such as a refused sign-in that carries only an error, fails
            // the same way as a wrong state.
            if (!state.equals(params.get("state")) || params.get("code") == null) {
                throw new AuthException("Authorization was refused or did not come from this request.");
            }
            code = params.get("code");
        } finally {
            // Runs on success, timeout and mismatch alike; stop(0) does not wait for open
            // exchanges.
            server.stop(0);
        }
        // The time is taken after the user has finished and just before the token request.
        Calendar currentTime = Calendar.getInstance();
        setTokens(getAccessTokenParams(getResponseFromAccessTokenUrl(getAccessTokenQuery(code)), currentTime));
        // The account is created with no email.
        return new Credentials(getCredentialsType(), name, tokens.accessToken, tokens.refreshToken,
                tokens.accessTokenExpirationTime, null);
    }

    protected String getResponseFromAccessTokenUrl(String accessTokenQuery) throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(getAccessTokenUrl()))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(accessTokenQuery));
        // The header value is "Basic " plus Base64 of "id:secret"; for example, id "abc" and
        // secret "xyz" encode "abc:xyz".
        if (useAuthHeader()) {
            String pair = clientId + ":" + clientSecret;
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        }
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200, even another 2xx, counts as a failure, and the body goes into
        // the message.
        if (response.statusCode() != 200) {
            throw new IOException("Token request failed with status " + response.statusCode() + ": " + response.body());
        }
        return response.body();
    }

    /**
     * Only values are decoded. A pair with no "=" or with an empty key is skipped, and a repeated
     * key keeps its last value; "code=a%2Fb&state=s" gives code "a/b" and state "s".
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }
}
