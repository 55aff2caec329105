/*
 * Runs an interactive vault sign-in from the desktop UI. awaitLogin checks for a graphical
 * environment and registers a VaultSignIn as a protocol-notification listener. It then tries to
 * open the browser at the request's auth URL, shows a modal dialog and blocks on the sign-in's
 * result. The listener is removed in a finally block whether the sign-in returns or throws. Dialog
 * work runs on the Swing event dispatch thread.
 */
package com.welvitro.readyapi.vault.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.RuntimeEnvironment;
import com.welvitro.ready.core.event.ReadyApiProtocolNotificationMessageHandler;
import com.welvitro.ready.util.PlatformUtils;
import com.welvitro.readyapi.vault.InteractiveLoginHandler;
import com.welvitro.readyapi.vault.InteractiveLoginRequest;
import com.welvitro.readyapi.vault.InteractiveLoginResult;
import com.welvitro.readyapi.vault.VaultAuthenticationException;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered {@link InteractiveLoginHandler}: opens the system browser, listens for the callback through
 * {@link ReadyApiProtocolNotificationMessageHandler}, and shows a modal dialog with a countdown and a
 * paste fallback.
 */
public class VaultSignInHandler implements InteractiveLoginHandler {
    private static final Logger logger = LoggerFactory.getLogger(VaultSignInHandler.class);
    private static final MessageSupport messages = MessageSupport.getMessages(VaultSignInHandler.class);

    /**
     * Guice calls this during injection; when the vault is disabled nothing is registered, so this
     * instance never handles logins.
     */
    @Inject
    public void registerWhenVaultEnabled() {
        if (RuntimeEnvironment.isVaultEnabled()) {
            InteractiveLoginHandler.register(this);
        }
    }

    @Override
    public InteractiveLoginResult awaitLogin(InteractiveLoginRequest request) throws VaultAuthenticationException {
        if (!RuntimeEnvironment.usingGraphicalEnvironment()) {
            throw new VaultAuthenticationException(messages.get("NeedsDesktop"));
        }

        var signIn = new VaultSignIn(request);
        // The listener is added before the browser opens, so a callback that arrives quickly is
        // not missed.
        ReadyApiProtocolNotificationMessageHandler.addListener(signIn);
        try {
            var browserOpened = openBrowser(request);
            showSignInDialog(signIn, browserOpened);
            var result = signIn.awaitResult();
            // Bring the main window forward once the sign-in is done.
            SwingUtilities.invokeLater(VaultSignInHandler::bringMainFrameToFront);
            return result;
        } finally {
            ReadyApiProtocolNotificationMessageHandler.removeListener(signIn);
        }
    }

    @Override
    public boolean canWaitForSignIn() {
        // awaitLogin blocks its caller until the sign-in finishes, so this reports false on the
        // event dispatch thread.
        return !SwingUtilities.isEventDispatchThread();
    }

    private static void showSignInDialog(VaultSignIn signIn, boolean browserOpened) throws VaultAuthenticationException {
        Runnable showDialog = () -> {
            // the sign-in may already have completed before the dialog is shown
            if (!signIn.isDone()) {
                new VaultSignInDialog(getDialogParent(), signIn, browserOpened,
                        () -> openBrowser(signIn.getRequest())).setVisible(true);
            }
        };
        // The dialog runs directly on the event dispatch thread because invokeAndWait throws an
        // Error when called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            showDialog.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(showDialog);
        } catch (InterruptedException e) {
            // This restores the interrupt flag and cancels the sign-in rather than leaving it
            // pending.
            Thread.currentThread().interrupt();
            signIn.cancel();
        } catch (InvocationTargetException e) {
            logger.error("Could not show the vault sign-in dialog", e.getCause());
            // A failure inside the dialog code is rethrown as an authentication failure that keeps
            // the original cause.
            throw new VaultAuthenticationException(messages.get("DialogFailed", e.getCause().getMessage()), e.getCause());
        }
    }

    /**
     * The boolean goes to the dialog, which can then show that the browser did not open.
     */
    private static boolean openBrowser(InteractiveLoginRequest request) {
        try {
            PlatformUtils.openDefaultBrowser(request.authUrl());
            return true;
        } catch (IOException | UnsupportedOperationException e) {
            // the dialog keeps the consent link available via copy-link / open-again
            logger.warn("Could not open the browser for the vault sign-in", e);
            return false;
        }
    }

    private static Window getDialogParent() {
        Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        // getActiveWindow returns null when no window of this application has focus, for example
        // while the user is in the browser, so the main frame is used instead.
        return activeWindow != null ? activeWindow : UISupport.getMainFrame();
    }

    private static void bringMainFrameToFront() {
        Frame mainFrame = UISupport.getMainFrame();
        if (mainFrame != null) {
            mainFrame.toFront();
        }
    }
}
