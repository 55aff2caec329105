/*
 * Runs the OAuth 1.0 three-legged flow for one profile and stores the results in its config.
 * extractAccessToken validates the profile values and posts a signed request for a temporary
 * token. It then opens the browser on the authorization URL while a local listener waits for the
 * redirect carrying the verifier. Finally it posts a second signed request that trades the
 * temporary token and verifier for the final token and secret. post builds the Authorization
 * header, sign computes the HMAC-SHA1 signature, and encode supplies the percent-encoding both
 * use; form parsing, the redirect listener and the timeout come from OAuth2TokenExtractor.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.OAuth10AuthEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.StringUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gets the token and token secret of an OAuth 1.0 profile with the three-legged flow of RFC 5849,
 * signing with HMAC-SHA1: a temporary token from the temporary token URL, the user's
 * authorization in the browser (the redirect URL must be on this machine), and the exchange of
 * the verifier for the token at the access token URL.
 */
public class OAuth1TokenExtractor {

    /**
     * One generator, shared by all instances, supplies the nonces.
     */
    private static final SecureRandom random = new SecureRandom();

    private final AuthEntries.OAuth10AuthEntry profile;

    public OAuth1TokenExtractor(AuthEntries.OAuth10AuthEntry profile) {
        this.profile = profile;
    }

    public void extractAccessToken() throws OAuth2Exception {
        OAuth10AuthEntryConfig config = profile.getConfig();
        OAuth1Parameters parameters = new OAuth1Parameters(config);
        // Validation runs before any network call, so a bad profile fails without contacting a
        // server.
        OAuthParameterValidator.validate(parameters);
        try {
            // The temporary token request carries the redirect URL as oauth_callback; post adds
            // the other oauth_ parameters.
            Map<String, String> oauthParameters = new TreeMap<>();
            oauthParameters.put("oauth_callback", parameters.redirectUri);
            Map<String, String> temporary = post(parameters.temporaryTokenUri, oauthParameters, parameters, "");
            String temporaryToken = temporary.get("oauth_token");
            // A missing secret becomes empty, so the second signature gets an empty token secret
            // instead of null.
            String temporarySecret = StringUtils.emptyIfNull(temporary.get("oauth_token_secret"));
            if (!StringUtils.hasContent(temporaryToken)) {
                throw new OAuth2Exception("The temporary token URL returned no oauth_token");
            }

            // Blocks until the redirect arrives or the wait times out.
            Map<String, String> redirect = authorizeInBrowser(parameters, temporaryToken);
            String verifier = redirect.get("oauth_verifier");
            if (!StringUtils.hasContent(verifier)) {
                throw new OAuth2Exception("The authorization redirect carried no oauth_verifier");
            }

            Map<String, String> accessParameters = new TreeMap<>();
            accessParameters.put("oauth_token", temporaryToken);
            accessParameters.put("oauth_verifier", verifier);
            // Signed with the temporary secret, since the exchange belongs to the temporary token.
            Map<String, String> access = post(parameters.accessTokenUri, accessParameters, parameters, temporarySecret);
            String token = access.get("oauth_token");
            if (!StringUtils.hasContent(token)) {
                throw new OAuth2Exception("The access token URL returned no oauth_token");
            }
            // The config is written only after all three steps have succeeded; any failure above
            // leaves the stored token and secret as they were.
            config.setAccessToken(token);
            config.setAccessTokenStartingStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
            config.setTokenSecret(StringUtils.emptyIfNull(access.get("oauth_token_secret")));
            config.setTokenSecretStartingStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
            config.setTokenSecretStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
            profile.setAccessTokenStatus(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER);
        } catch (IOException | GeneralSecurityException | URISyntaxException e) {
            throw new OAuth2Exception(e);
        }
    }

    /**
     * Sends a signed POST with the OAuth parameters in the Authorization header and reads the
     * form-encoded answer.
     */
    Map<String, String> post(String url, Map<String, String> extraParameters, OAuth1Parameters parameters, String tokenSecret)
            throws IOException, GeneralSecurityException {
        // The TreeMap keeps the header parameters sorted by name, and copying leaves the caller's
        // map unchanged.
        Map<String, String> oauth = new TreeMap<>(extraParameters);
        oauth.put("oauth_consumer_key", parameters.consumerKey);
        // Two random longs in hex, up to 32 characters together, make the nonce.
        oauth.put("oauth_nonce", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Seconds since the epoch, the unit OAuth 1.0 timestamps use.
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        // The signature is computed over the entries put so far and added last, so it isn't part
        // of its own base string.
        oauth.put("oauth_signature", sign("POST", url, oauth, parameters.consumerSecret, tokenSecret));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (!first) {
                header.append(", ");
            }
            // Each name and value is percent-encoded and the value quoted, giving entries such as
            // oauth_version="1.0".
            header.append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
            first = false;
        }

        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", header.toString());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The POST has an empty body; all parameters travel in the header.
                out.write(new byte[0]);
            }
            int status = connection.getResponseCode();
            // A status of 400 or more is read from the error stream, and that body goes into the
            // IOException message.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url + ": " + body);
            }
            return OAuth2TokenExtractor.parseForm(body.trim());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * HMAC-SHA1 over the signature base string (RFC 5849, 3.4). The URL's own query parameters
     * are part of the base string.
     */
    static String sign(String method, String url, Map<String, String> oauthParameters, String consumerSecret, String tokenSecret)
            throws GeneralSecurityException {
        URI uri = URI.create(url);
        Map<String, String> all = new TreeMap<>();
        for (Map.Entry<String, String> entry : OAuth2TokenExtractor.parseForm(uri.getRawQuery()).entrySet()) {
            all.put(encode(entry.getKey()), encode(entry.getValue()));
        }
        for (Map.Entry<String, String> entry : oauthParameters.entrySet()) {
            // Names and values are encoded before the TreeMap sorts them, and oauth entries are
            // put after the query's, so they replace a query parameter of the same name.
            all.put(encode(entry.getKey()), encode(entry.getValue()));
        }
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String port = uri.getPort() < 0 || ("http".equalsIgnoreCase(uri.getScheme()) && uri.getPort() == 80)
                || ("https".equalsIgnoreCase(uri.getScheme()) && uri.getPort() == 443) ? "" : ":" + uri.getPort();
        // Scheme and host are lower-cased, the path keeps its raw encoded form, and the query is
        // left out because its parameters are already in the normalized string.
        String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + port + uri.getRawPath();
        String baseString = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
        // Both secrets are encoded and joined with '&'; a null secret counts as empty.
        String key = encode(StringUtils.emptyIfNull(consumerSecret)) + "&" + encode(StringUtils.emptyIfNull(tokenSecret));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Percent-encoding of RFC 3986 as RFC 5849 asks: only unreserved characters stay as they are.
     */
    static String encode(String value) {
        // URLEncoder does form encoding, so its + for a space becomes %20, the * it leaves is
        // encoded, and its encoded tilde is restored; "a b*~" becomes a%20b%2A~.
        return URLEncoder.encode(StringUtils.emptyIfNull(value), StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private Map<String, String> authorizeInBrowser(OAuth1Parameters parameters, String temporaryToken)
            throws URISyntaxException, IOException, OAuth2Exception {
        // Fails before the listener starts when no browser can be opened.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new OAuth2Exception("No browser is available to authorize the OAuth 1.0 request");
        }
        URI redirect = new URI(parameters.redirectUri);
        CompletableFuture<Map<String, String>> result = new CompletableFuture<>();
        // The listener starts before the browser opens, so an early redirect isn't missed; the
        // finally block stops it in every outcome.
        HttpServer server = OAuth2TokenExtractor.startRedirectListener(redirect, result);
        try {
            profile.setAccessTokenStatus(AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION);
            // oauth_token is appended with & when the authorization URL already has a query, and
            // with ? otherwise.
            String separator = parameters.authorizationUri.contains("?") ? "&" : "?";
            Desktop.getDesktop().browse(new URI(parameters.authorizationUri + separator + "oauth_token=" + encode(temporaryToken)));
            return result.get(OAuth2TokenExtractor.AUTHORIZATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException | InterruptedException e) {
            // A timeout or an interruption marks the retrieval as canceled, and an interruption
            // sets the thread's interrupt flag again for the caller.
            profile.setAccessTokenStatus(AccessTokenStatusConfig.RETRIEVAL_CANCELED);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new OAuth2Exception("No authorization was received at " + parameters.redirectUri);
        } catch (ExecutionException e) {
            throw new OAuth2Exception(e);
        } finally {
            // stop(0) closes the listener without waiting for exchanges still in progress.
            server.stop(0);
        }
    }
}
