package com.eviware.soapui.support.components;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.io.IOException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes trust managers over the program's own cacerts file (.readyapi/.cacerts in the user's home,
 * seeded by CacertsInitializer), so certificates added to it are trusted. Without that file the
 * JVM's default trust store is used.
 */
public class ReadyApiTrustManagerFactory {
    /**
     * The password of a JVM cacerts file, which the custom file is copied from.
     */
    private static final char[] CACERTS_PASSWORD = "changeit".toCharArray();

    private ReadyApiTrustManagerFactory() {
    }

    private static Path getCacertsPath() {
        return Path.of(System.getProperty("user.home"), ".readyapi", ".cacerts");
    }

    /**
     * Reads the trust store anew on each call, so certificates added since are picked up.
     */
    public static TrustManager[] getTrustManagers() throws GeneralSecurityException, IOException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        Path cacerts = getCacertsPath();
        if (Files.exists(cacerts)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = Files.newInputStream(cacerts)) {
                keyStore.load(in, CACERTS_PASSWORD);
            }
            factory.init(keyStore);
        } else {
            factory.init((KeyStore) null);
        }
        return factory.getTrustManagers();
    }
}
