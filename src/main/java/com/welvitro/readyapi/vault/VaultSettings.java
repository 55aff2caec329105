package com.welvitro.readyapi.vault;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A project's vault settings for one mode: provider, authentication method, address, namespace
 * and the method's own fields.
 */
public record VaultSettings(String providerType, String authMethod, String address, String namespace,
                            Map<String, String> fields) {

    private static final String SHARED_PREFIX = "shared:";

    public VaultSettings {
        // Copied in stored order, read-only.
        fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public static VaultSettings unconfigured() {
        return new VaultSettings(null, null, null, null, Map.of());
    }

    public boolean isConfigured() {
        return providerType != null && !providerType.isBlank() && authMethod != null && !authMethod.isBlank();
    }

    /**
     * Whether the authentication method signs in with the user; an unknown method is not.
     */
    public boolean isInteractive() {
        return isConfigured() && ServiceLoader.authMethods().stream()
                .anyMatch(m -> m.matches(providerType, authMethod) && m.interactive());
    }

    /**
     * Key of the session these settings open. An interactive sign-in is shared by every project
     * with the same settings, so the user signs in once; other sessions belong to the project.
     */
    public String sessionKey(String projectId) {
        String settingsKey = providerType + "|" + authMethod + "|" + address + "|" + namespace
                + "|" + Integer.toHexString(fields.hashCode());
        return isInteractive() ? SHARED_PREFIX + settingsKey : projectId + ":" + settingsKey;
    }

    public static boolean isSharedSessionKey(String sessionKey) {
        return sessionKey.startsWith(SHARED_PREFIX);
    }
}
