/*
 * Holds the outcome of one interactive sign-in in a single CompletableFuture. Several sources race
 * to complete it: a matching browser callback through onNotification, a pasted link or token,
 * cancellation, or timeout. A CompletableFuture completes only once, so whichever source arrives
 * first decides the result and later attempts have no effect. awaitResult turns a still-pending
 * future into a cancellation and unwraps failures into VaultAuthenticationException.
 */
package com.welvitro.readyapi.vault.ui;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.event.BrowserEventListener;
import com.welvitro.readyapi.vault.InteractiveLoginRequest;
import com.welvitro.readyapi.vault.InteractiveLoginResult;
import com.welvitro.readyapi.vault.OidcCallback;
import com.welvitro.readyapi.vault.VaultAuthenticationException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.apache.commons.lang3.StringUtils;

/**
 * Mediates a single interactive sign-in: waits for either the browser callback or a pasted callback
 * link and exposes the resulting {@link InteractiveLoginResult} as a future.
 */
final class VaultSignIn implements BrowserEventListener {
    private static final MessageSupport messages = MessageSupport.getMessages(VaultSignIn.class);

    private final InteractiveLoginRequest request;
    private final CompletableFuture<InteractiveLoginResult> loginFuture = new CompletableFuture<>();

    VaultSignIn(InteractiveLoginRequest request) {
        this.request = request;
    }

    InteractiveLoginRequest getRequest() {
        return request;
    }

    CompletableFuture<InteractiveLoginResult> getLoginFuture() {
        return loginFuture;
    }

    @Override
    public boolean onNotification(String url) {
        // Only a URL whose state equals this request's state is handled. A URL with no state or
        // with a different state returns false and leaves the future untouched.
        if (OidcCallback.state(url).map(state -> state.equals(request.state())).orElse(false)) {
            try {
                // A parse failure completes the future exceptionally instead of propagating, and
                // the notification still counts as handled.
                loginFuture.complete(OidcCallback.parse(url, request.state()));
            } catch (VaultAuthenticationException e) {
                loginFuture.completeExceptionally(e);
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts either a pasted callback link or a pasted access token.
     */
    void submitPastedText(String text) throws VaultAuthenticationException {
        // Strips surrounding spaces, tabs, line breaks and double quotes, so a pasted "abc"
        // becomes abc.
        var pasted = StringUtils.strip(text, " \t\r\n\"");
        if (StringUtils.isBlank(pasted)) {
            throw new VaultAuthenticationException(messages.get("PasteEmpty"));
        }
        // A pasted link goes through the same parse as the browser callback, checked against the
        // request's state. If parse throws, the exception reaches the caller and the future stays
        // pending.
        if (pasted.startsWith("readyapi://")) {
            loginFuture.complete(OidcCallback.parse(pasted, request.state()));
        } else if (StringUtils.containsWhitespace(pasted) || pasted.contains("://")) {
            throw new VaultAuthenticationException(messages.get("PasteInvalid"));
        } else {
            loginFuture.complete(new InteractiveLoginResult.Token(pasted));
        }
    }

    void cancel() {
        loginFuture.completeExceptionally(new VaultAuthenticationException(messages.get("Cancelled")));
    }

    void timeOut() {
        loginFuture.completeExceptionally(new VaultAuthenticationException(
                messages.get("TimedOut", Math.max(1L, request.timeout().toMinutes()))));
    }

    boolean isDone() {
        return loginFuture.isDone();
    }

    /**
     * Returns the sign-in result. If neither a callback nor a paste has arrived yet, counts it as a
     * cancellation.
     */
    InteractiveLoginResult awaitResult() throws VaultAuthenticationException {
        // Completing as cancelled first means the join below never blocks on a pending sign-in.
        if (!loginFuture.isDone()) {
            cancel();
        }
        try {
            return loginFuture.join();
        } catch (CompletionException e) {
            var cause = e.getCause();
            // Cancellation, timeout and parse errors are rethrown unchanged, while any other cause
            // is wrapped together with its message.
            if (cause instanceof VaultAuthenticationException vaultException) {
                throw vaultException;
            }
            throw new VaultAuthenticationException(
                    messages.get("Failed", e.getCause().getMessage()), e.getCause());
        }
    }
}
