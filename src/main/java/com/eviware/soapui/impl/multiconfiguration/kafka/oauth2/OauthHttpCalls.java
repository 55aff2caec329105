package com.eviware.soapui.impl.multiconfiguration.kafka.oauth2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Hands the access token of a step's OAuth 2.0 profile to the Kafka client. The client creates
 * its login callback handler itself, by class name, so the token goes through a file that the
 * handler reads when the client logs in.
 */
public class OauthHttpCalls {
    private static final Path TOKEN_FILE = Paths.get(System.getProperty("java.io.tmpdir"), "kafka-oauth-access-token");

    public static void writeTokenToFile(String accessToken) {
        try {
            Files.writeString(TOKEN_FILE, accessToken == null ? "" : accessToken, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to store the OAuth 2.0 access token for Kafka", e);
        }
    }

    public static String readTokenFromFile() throws IOException {
        return Files.readString(TOKEN_FILE, StandardCharsets.UTF_8).trim();
    }
}
