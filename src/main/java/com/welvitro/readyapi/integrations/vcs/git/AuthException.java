package com.welvitro.readyapi.integrations.vcs.git;

/**
 * Signing in to a Git provider or opening its token page failed.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
