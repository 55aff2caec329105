/*
 * Supplies OAUTHBEARER tokens to a Kafka client. handle answers each token callback with the token
 * text that OauthHttpCalls currently holds in its file. createToken wraps that text and, when the
 * text parses as a JWT, takes the principal and expiry from its claims. The file is read again on
 * every callback, so a token written later is used at the next login.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.oauth2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.kafka.common.security.auth.AuthenticateCallbackHandler;
import org.apache.kafka.common.security.oauthbearer.OAuthBearerToken;
import org.apache.kafka.common.security.oauthbearer.OAuthBearerTokenCallback;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;

/**
 * Login callback handler for SASL OAUTHBEARER: gives the Kafka client the access token stored by
 * OauthHttpCalls. Where the token is a JWT, its "sub" and "exp" claims give the principal and the
 * lifetime; otherwise the token counts as valid for an hour.
 */
public class OauthAuthenticateLoginCallbackHandler implements AuthenticateCallbackHandler {
    /**
     * One hour (3,600,000 ms) is added to the current time when the token gives no expiry.
     */
    private static final long DEFAULT_LIFETIME_MS = 60 * 60 * 1000L;

    @Override
    public void configure(Map<String, ?> configs, String saslMechanism, List<AppConfigurationEntry> jaasConfigEntries) {
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            // Any callback other than a token callback fails the whole call.
            if (!(callback instanceof OAuthBearerTokenCallback tokenCallback)) {
                throw new UnsupportedCallbackException(callback);
            }
            tokenCallback.token(createToken(OauthHttpCalls.readTokenFromFile()));
        }
    }

    private static OAuthBearerToken createToken(String value) {
        long now = System.currentTimeMillis();
        String principal = "";
        long lifetime = now + DEFAULT_LIFETIME_MS;
        // Three dot-separated parts mark a JWT, and the middle part holds the base64url JSON
        // claims. An empty stored token splits into a single part, so it keeps the defaults and an
        // empty principal.
        String[] parts = value.split("\\.");
        if (parts.length == 3) {
            try {
                JsonNode claims = new ObjectMapper().readTree(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                principal = claims.path("sub").asText("");
                if (claims.has("exp")) {
                    // exp is in seconds, while lifetimeMs is an absolute time in milliseconds, so
                    // an exp of 2000 gives 2,000,000.
                    lifetime = claims.get("exp").asLong() * 1000;
                }
            } catch (IOException | IllegalArgumentException e) {
                // not a JWT: the defaults stand
            }
        }
        // These are copied into final locals so the anonymous token class can capture them.
        final String principalName = principal;
        final long lifetimeMs = lifetime;
        return new OAuthBearerToken() {
            @Override
            public String value() {
                return value;
            }

            @Override
            public Set<String> scope() {
                return Collections.emptySet();
            }

            @Override
            public long lifetimeMs() {
                return lifetimeMs;
            }

            @Override
            public String principalName() {
                return principalName;
            }

            @Override
            public Long startTimeMs() {
                return now;
            }
        };
    }

    @Override
    public void close() {
    }
}
