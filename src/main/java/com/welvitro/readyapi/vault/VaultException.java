package com.welvitro.readyapi.vault;

/**
 * A vault operation failed: opening a session or fetching a secret. Counts as an authentication
 * failure where callers only handle those.
 */
public class VaultException extends VaultAuthenticationException {
    public VaultException(String message) {
        super(message);
    }

    public VaultException(String message, Throwable cause) {
        super(message, cause);
    }
}
