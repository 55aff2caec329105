package com.welvitro.readyapi.vault;

import java.util.List;

/**
 * One way of authenticating against one vault provider; implementations are found by
 * {@link ServiceLoader}.
 */
public interface VaultProviderAuthMethod {

    String providerType();

    String providerLabel();

    String authMethod();

    String authMethodLabel();

    String addressLabel();

    /**
     * Whether signing in needs the user, e.g. in a browser.
     */
    boolean interactive();

    List<ConfigField> editableFields();

    List<ConfigField> environmentVariables();

    VaultSession open(VaultSettings settings) throws VaultException;

    default boolean matches(String providerType, String authMethod) {
        return providerType().equals(providerType) && authMethod().equals(authMethod);
    }
}
