/*
 * Supplies the OAuth 1.0 parts of OAuthGetTokenForm: the profile's fields, a button that runs
 * OAuth1TokenExtractor off the event thread, and a status label. The label is kept current by a
 * status change manager that initStatusChangeManager registers and release unregisters, and
 * updateOnShow sets it from the profile's present status. initTokenStatus resets a profile found
 * waiting for authorization. Failures of the token request are shown as an error message once the
 * worker finishes.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth1TokenExtractor;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;

import java.awt.event.ActionEvent;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The dialog that gets the token and token secret of an OAuth 1.0 profile: the profile's fields,
 * a button that runs the three-legged flow, and the token status, which follows the profile while
 * the dialog is open.
 */
public class OAuth1GetTokenForm extends OAuthGetTokenForm {

    private final AuthEntries.OAuth10AuthEntry profile;
    /**
     * At most one registration is held: it is replaced on each initStatusChangeManager call and
     * cleared by release.
     */
    private OAuth1TokenStatusChangeManager statusChangeManager;

    public OAuth1GetTokenForm(AuthEntries.OAuth10AuthEntry profile) {
        this.profile = profile;
    }

    @Override
    void initTokenStatus() {
        // Only WAITING_FOR_AUTHORIZATION is reset to the starting status; any other status is
        // kept.
        if (profile.getAccessTokenStatus() == AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION) {
            profile.resetAccessTokenStatusToStartingStatus();
        }
    }

    @Override
    void populateGetAccessTokenForm(SimpleBindingForm accessTokenForm, boolean forDialog) {
        AbstractAuthenticationForm.appendProfileFields(accessTokenForm);
        accessTokenForm.addSpace(10);
        JButton requestButton = new JButton(new AbstractAction("Request Access Token") {
            @Override
            public void actionPerformed(ActionEvent e) {
                requestToken((JButton) e.getSource());
            }
        });
        requestButton.setName("requestAccessTokenButton");
        accessTokenForm.append(requestButton);
        // The label is assigned to the inherited field here, which is why updateOnShow checks it
        // for null before this method has run.
        accessTokenStatusText = new JLabel("");
        accessTokenStatusText.setName("accessTokenStatusText");
        accessTokenForm.append(accessTokenStatusText);
    }

    private void requestToken(JButton button) {
        // The button is disabled until done() runs, so a second request cannot start while one is
        // in progress.
        button.setEnabled(false);
        // doInBackground runs the extraction off the event thread; done() runs on the event
        // thread, where the button and the error dialog are touched.
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                new OAuth1TokenExtractor(profile).extractAccessToken();
                return null;
            }

            @Override
            protected void done() {
                button.setEnabled(true);
                // get() rethrows a failure from doInBackground wrapped in an ExecutionException;
                // the cause's message is shown, so a wrapped IOException "timeout" shows as "Could
                // not get the OAuth 1.0 token: timeout".
                try {
                    get();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and no message is shown.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Falls back to the exception itself when it has no cause.
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    UISupport.showErrorMessage("Could not get the OAuth 1.0 token: " + cause.getMessage());
                }
            }
        }.execute();
    }

    @Override
    AuthEntries.OAuthCommonAuthEntry getProfile() {
        return profile;
    }

    @Override
    AccessTokenStatusConfig.Enum getTokenStatus() {
        return profile.getAccessTokenStatus();
    }

    @Override
    String getFormDialogName() {
        return "getOAuth1TokenFormDialog";
    }

    @Override
    String getFormDialogTitle() {
        return "Get Access Token";
    }

    @Override
    String getHelpUrl() {
        return "/projects/requests/auth/types/oauth1/about.html";
    }

    @Override
    String getFormDialogDescription() {
        return "Gets an OAuth 1.0 token and token secret from the server";
    }

    @Override
    void initStatusChangeManager() {
        // The previous manager is unregistered first, so repeated calls never leave two listeners
        // updating the label.
        if (statusChangeManager != null) {
            statusChangeManager.unregister();
        }
        statusChangeManager = new OAuth1TokenStatusChangeManager(new OAuth1TokenStatusChangeListener() {
            @Override
            public void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
                // Every change of the access token's status is shown.
                setOAuth2StatusFeedback(status);
            }

            @Override
            public void onTokenSecretStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
                // The dialog follows the token's status; of the secret's, only a canceled
                // retrieval is shown here too.
                if (status == AccessTokenStatusConfig.RETRIEVAL_CANCELED) {
                    setOAuth2StatusFeedback(status);
                }
            }

            @Override
            public AuthEntries.OAuth10AuthEntry getProfile() {
                return profile;
            }
        });
        // Registered only once the listener is in place, so it receives changes from then on.
        statusChangeManager.register();
    }

    @Override
    void updateOnShow() {
        // Skipped until the form has been populated and the label exists.
        if (accessTokenStatusText != null) {
            setOAuth2StatusFeedback(getTokenStatus());
        }
    }

    @Override
    void release() {
        // Cleared after unregistering, so a second release does nothing.
        if (statusChangeManager != null) {
            statusChangeManager.unregister();
            statusChangeManager = null;
        }
    }
}
