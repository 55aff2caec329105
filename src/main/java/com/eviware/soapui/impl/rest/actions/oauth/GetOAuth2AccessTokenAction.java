/*
 * Swing action that, when triggered, runs an OAuth 2 token request for one auth entry on a
 * background worker while a progress dialog is shown. The client facade is picked from the entry
 * and the token type. The worker receives the facade, the entry, the modal flag and the dialog
 * itself, so it can close the dialog when the request ends.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class GetOAuth2AccessTokenAction extends AbstractAction {

    private static final MessageSupport messages = MessageSupport.getMessages(GetOAuth2AccessTokenAction.class);
    private AuthEntries.OAuth20AuthEntry target;
    private TokenType tokenType;
    private ProgressDialog progressDialog;

    public GetOAuth2AccessTokenAction(AuthEntries.OAuth20AuthEntry target, String name) {
        // With no token type given, the action requests an access token.
        this(target, name, TokenType.ACCESS);
    }

    public GetOAuth2AccessTokenAction(AuthEntries.OAuth20AuthEntry target, String name, TokenType tokenType) {
        this.target = target;
        this.tokenType = tokenType;
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, messages.get("GetOAuth2AccessTokenAction.Description"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        progressDialog = buildProgressDialog();
        // A new dialog and worker are built on each trigger, so one action can be run repeatedly.
        progressDialog.run(new OAuth2AccessTokenActionWorker(getOAuthClientFacade(), target, isModalMode(), progressDialog));
    }

    protected OAuth2ClientFacade getOAuthClientFacade() {
        return AuthEntryType.getOAuth2ClientFacade(target, tokenType);
    }

    /**
     * Subclasses can override this to run the request non-modally; this class always passes true.
     */
    protected boolean isModalMode() {
        return true;
    }

    private ProgressDialog buildProgressDialog() {
        String title = messages.get("GetOAuth2AccessTokenAction.ProcessDialog.Title");
        String label = messages.get("GetOAuth2AccessTokenAction.ProcessDialog.Label");
        ProgressDialog dialog = new ProgressDialog(title, label, 1, "", true);
        // Indeterminate mode is used because the token request reports no measurable progress
        // steps.
        dialog.setIndeterminate();

        return dialog;
    }


}
