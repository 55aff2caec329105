package com.welvitro.readyapi.vault;

import java.util.List;

/**
 * Finds the registered {@link VaultProviderAuthMethod}s (META-INF/services).
 */
public final class ServiceLoader {

    private ServiceLoader() {
    }

    public static List<VaultProviderAuthMethod> authMethods() {
        return java.util.ServiceLoader.load(VaultProviderAuthMethod.class).stream()
                .map(java.util.ServiceLoader.Provider::get)
                .toList();
    }

    /**
     * Headless runs cannot sign in interactively, so they offer only non-interactive methods.
     */
    public static List<VaultProviderAuthMethod> authMethodsSelectableIn(VaultMode mode) {
        return authMethods().stream()
                .filter(m -> mode == VaultMode.GUI || !m.interactive())
                .toList();
    }

    /**
     * @throws IllegalArgumentException when no registered method matches the settings
     */
    public static VaultProviderAuthMethod find(VaultSettings settings) {
        return authMethods().stream()
                .filter(m -> m.matches(settings.providerType(), settings.authMethod()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown vault provider '"
                        + settings.providerType() + "' with authentication method '" + settings.authMethod() + "'"));
    }
}
