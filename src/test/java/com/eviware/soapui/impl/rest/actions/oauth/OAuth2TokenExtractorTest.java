/*
 * Serves a /token endpoint from the JDK HttpServer on a free loopback port. The endpoint keeps the
 * posted form body and replies with a fixed JSON token answer. The profile is a dynamic proxy over
 * a bare config, so the extractor reads its settings from that config and writes its results into
 * it, and the test then inspects the config. Parameters are built from the profile, validated for
 * an access token, and then handed to the extractor. The server is stopped in finally.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Gets an access token with the client credentials grant from a token endpoint served on the
 * loopback address, and checks what was sent and what the profile holds afterwards.
 */
class OAuth2TokenExtractorTest {

    @Test
    void clientCredentialsGrantStoresTokensInProfile() throws Exception {
        AtomicReference<String> requestBody = new AtomicReference<>();
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            // The handler runs on a server thread, so the body is handed to the test thread
            // through the AtomicReference.
            requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] json = "{\"access_token\":\"abc123\",\"token_type\":\"bearer\",\"expires_in\":3600,\"refresh_token\":\"r-1\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is known in advance, so a fixed-length response is sent, and closing the
            // stream completes the exchange.
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        try {
            OAuth20AuthEntryConfig config = OAuth20AuthEntryConfig.Factory.newInstance();
            config.setAccessTokenURI("http://127.0.0.1:" + server.getAddress().getPort() + "/token");
            config.setClientID("client-1");
            config.setClientSecret("secret-1");
            config.setScope("read");
            config.setOAuth2Flow(OAuth2FlowConfig.CLIENT_CREDENTIALS_GRANT);
            AuthEntries.OAuth20AuthEntry profile = profileOn(config);

            OAuth2Parameters parameters = new OAuth2Parameters(profile);
            // Validation for the access-token type runs first, on the same parameters the
            // extractor then uses.
            OAuthParameterValidator.validate(parameters, TokenType.ACCESS);
            new OAuth2TokenExtractor(TokenType.ACCESS, true).extractAccessToken(parameters);

            String body = requestBody.get();
            // The form body is checked by substring, so the order of its fields does not matter.
            assertTrue(body.contains("grant_type=client_credentials"), body);
            assertTrue(body.contains("client_id=client-1"), body);
            assertTrue(body.contains("client_secret=secret-1"), body);
            assertTrue(body.contains("scope=read"), body);
            assertEquals("abc123", config.getAccessToken());
            assertEquals("r-1", config.getRefreshToken());
            // expires_in from the answer is stored unchanged, as 3600.
            assertEquals(3600, config.getAccessTokenExpirationTime());
            assertEquals(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER, config.getAccessTokenStatus());
        } finally {
            server.stop(0);
        }
    }

    /**
     * A profile whose getters and setters read and write the config of the same name.
     */
    private static AuthEntries.OAuth20AuthEntry profileOn(OAuth20AuthEntryConfig config) {
        return (AuthEntries.OAuth20AuthEntry) Proxy.newProxyInstance(OAuth2TokenExtractorTest.class.getClassLoader(),
                new Class<?>[]{AuthEntries.OAuth20AuthEntry.class}, (proxy, method, args) -> {
                    // Three methods are answered directly: getConfig returns the config,
                    // getAdditionalParameters returns a new empty map on each call, and
                    // setLastAccessTokenResponse does nothing.
                    switch (method.getName()) {
                        case "getConfig":
                            return config;
                        case "getAdditionalParameters":
                            return new HashMap<String, String>();
                        case "setLastAccessTokenResponse":
                            return null;
                        default:
                            // An "is" getter is mapped to the config's "get" name, so isFoo
                            // becomes getFoo. Other names are kept as they are, and the config
                            // method is then looked up with the same parameter types.
                            String name = method.getName().startsWith("is") ? "get" + method.getName().substring(2) : method.getName();
                            Method target = config.getClass().getMethod(name, method.getParameterTypes());
                            // args is null for methods with no parameters, which Method.invoke
                            // accepts as an empty argument list.
                            return target.invoke(config, args);
                    }
                });
    }
}
