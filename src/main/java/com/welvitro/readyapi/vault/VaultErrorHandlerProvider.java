package com.welvitro.readyapi.vault;

/**
 * Factory registered in the factory registry to replace the default logging error handler.
 */
public interface VaultErrorHandlerProvider {
    VaultErrorHandler createVaultErrorHandler();
}
