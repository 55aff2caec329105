package com.welvitro.readyapi.vault;

/**
 * Signing in to a secrets vault failed or was cancelled; the message is shown to the user.
 */
public class VaultAuthenticationException extends Exception {
    public VaultAuthenticationException(String message) {
        super(message);
    }

    public VaultAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
