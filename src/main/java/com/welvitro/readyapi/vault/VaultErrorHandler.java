package com.welvitro.readyapi.vault;

/**
 * Told when a {@code vault:} expression cannot be resolved.
 */
public interface VaultErrorHandler {
    void onNotConfigured(String projectName, String expression);

    void onSecretFetchFailure(String projectName, String expression, VaultException e);
}
