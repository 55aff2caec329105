/*
 * Filters arrays of TLS cipher suite names against one fixed banned set held by the single enum
 * constant. The static banWeakCipherSuites delegates to that instance and keeps the surviving
 * names in their original order.
 */
package com.eviware.soapui.impl.wsdl.support.http;

import java.util.Arrays;
import java.util.Set;

public enum WeakCipherFilter {
    /**
     * Set.of gives an unmodifiable set and would throw at class initialization if a name were
     * listed twice.
     */
    INSTANCE(Set.of(
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_128_GCM_SHA256"));

    private final Set<String> bannedCiphers;

    WeakCipherFilter(Set<String> bannedCiphers) {
        this.bannedCiphers = bannedCiphers;
    }

    /**
     * Returns the same unmodifiable set, so callers cannot alter the filter.
     */
    public Set<String> getBannedCiphers() {
        return bannedCiphers;
    }

    private String[] banWeakCipherSuitesInternal(String[] supportedCiphers) {
        // A null input yields an empty array, never null.
        if (supportedCiphers == null) {
            return new String[] {};
        }

        // Matching is exact and case-sensitive; names not in the set pass through unchanged.
        return (Arrays.stream(supportedCiphers))
                .filter(cipher -> !bannedCiphers.contains(cipher))
                .toArray(String[]::new);
    }

    public static String[] banWeakCipherSuites(String[] supportedCiphers) {
        return INSTANCE.banWeakCipherSuitesInternal(supportedCiphers);
    }
}
