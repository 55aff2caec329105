package com.welvitro.readyapi.vault;

import java.util.Optional;

/**
 * Carries out interactive sign-ins for vault providers; the desktop registers one.
 */
public interface InteractiveLoginHandler {

    InteractiveLoginResult awaitLogin(InteractiveLoginRequest request) throws VaultAuthenticationException;

    boolean canWaitForSignIn();

    static void register(InteractiveLoginHandler handler) {
        Registered.handler = handler;
    }

    /**
     * The registered handler; empty where nothing can sign in, e.g. headless runs.
     */
    static Optional<InteractiveLoginHandler> registered() {
        return Optional.ofNullable(Registered.handler);
    }

    final class Registered {
        private static volatile InteractiveLoginHandler handler;

        private Registered() {
        }
    }
}
