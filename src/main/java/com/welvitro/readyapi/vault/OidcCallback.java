package com.welvitro.readyapi.vault;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Reads the sign-in callback link ({@code readyapi://vault/oidc/callback?code=..&state=..}).
 */
public final class OidcCallback {

    private OidcCallback() {
    }

    public static Optional<String> state(String url) {
        return Optional.ofNullable(queryOf(url).get("state"));
    }

    /**
     * @throws VaultAuthenticationException when the provider reported an error, the state is not
     *                                      the expected one or no code was sent
     */
    public static InteractiveLoginResult parse(String url, String expectedState) throws VaultAuthenticationException {
        Map<String, String> query = queryOf(url);
        // The error check comes first, so a refused sign-in reports the provider's message, or
        // just the error code when there is no description, instead of a state mismatch.
        if (query.containsKey("error")) {
            throw new VaultAuthenticationException("Sign-in failed: "
                    + query.getOrDefault("error_description", query.get("error")));
        }
        // Called on expectedState, so a link with no state fails here rather than throwing.
        if (!expectedState.equals(query.get("state"))) {
            throw new VaultAuthenticationException("The sign-in link does not belong to this sign-in");
        }
        String code = query.get("code");
        if (code == null || code.isBlank()) {
            throw new VaultAuthenticationException("The sign-in link carries no authorization code");
        }
        return new InteractiveLoginResult.AuthorizationCode(code);
    }

    /**
     * A malformed URL or one with no query gives an empty map. Keys and values are both decoded,
     * so "code=ab%2Bc" gives "ab+c" while a plain "+" becomes a space. Pairs with no "=" are
     * skipped, and a repeated key keeps its last value.
     */
    private static Map<String, String> queryOf(String url) {
        Map<String, String> query = new HashMap<>();
        String raw;
        try {
            raw = URI.create(url).getRawQuery();
        } catch (IllegalArgumentException e) {
            return query;
        }
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
