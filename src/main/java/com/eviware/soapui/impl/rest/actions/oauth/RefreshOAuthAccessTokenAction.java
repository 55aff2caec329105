/*
 * Refreshes an OAuth 2 access token from a button or menu without blocking the UI. When triggered,
 * the action disables the triggering component and picks the OAuth 2 facade for the profile and
 * the access token type. It then runs the facade's refresh on a SwingWorker background thread.
 * Back on the event thread it re-enables the component, and on failure it logs the cause and shows
 * it in an error dialog.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exchanges the profile's refresh token for a new access token, off the event thread. The
 * invoking component is disabled while the request runs; a failure is shown to the user.
 */
public class RefreshOAuthAccessTokenAction extends AbstractAction {

    private static final Logger log = LoggerFactory.getLogger(RefreshOAuthAccessTokenAction.class);
    private final AuthEntries.OAuth20AuthEntry profile;

    public RefreshOAuthAccessTokenAction(AuthEntries.OAuth20AuthEntry profile) {
        this.profile = profile;
        putValue(Action.NAME, "Refresh");
        putValue(Action.SHORT_DESCRIPTION, "Gets a new access token with the refresh token");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event or a source that is not a Component leaves source null, so the later enable
        // and disable calls are skipped.
        final Component source = e != null && e.getSource() instanceof Component component ? component : null;
        if (source != null) {
            source.setEnabled(false);
        }
        // The facade is looked up on the event thread, once per invocation, before the worker
        // starts.
        final OAuth2ClientFacade facade = AuthEntryType.getOAuth2ClientFacade(profile, TokenType.ACCESS);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                facade.refreshAccessToken(profile);
                return null;
            }

            @Override
            protected void done() {
                // The component is re-enabled before get() so it becomes usable again whether the
                // refresh succeeded or failed.
                if (source != null) {
                    source.setEnabled(true);
                }
                try {
                    get();
                } catch (InterruptedException ex) {
                    // The interrupt flag is restored so code further up the event thread can still
                    // see it.
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    // get() wraps the facade's exception in an ExecutionException, so the cause is
                    // unwrapped for the log and the message; ex itself is used when it has no
                    // cause.
                    Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                    log.warn("Refreshing the OAuth 2 access token of {} failed", profile.getName(), cause);
                    UISupport.showErrorMessage("Could not refresh the access token: " + cause.getMessage());
                }
            }
        }.execute();
    }
}
