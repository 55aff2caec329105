/*
 * Builds and drives the form that requests an OAuth 2 access token or ID token. The token type is
 * chosen at construction and selects the profile status that is read, the texts and names used,
 * and the listener callback that is acted on. The enclosing form calls the overridden hooks.
 * populateGetAccessTokenForm creates the status label, updateOnShow fills it,
 * initStatusChangeManager keeps it in step with the profile, and release stops the updates.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.rest.actions.oauth.GetOAuth2AccessTokenAction;
import com.eviware.soapui.support.components.SimpleBindingForm;

import javax.annotation.Nonnull;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The dialog that gets a token of an OAuth 2 profile: the profile's fields, a button that runs
 * the token request, and the token's status, which follows the profile while the dialog is open.
 */
public class OAuth2GetAccessTokenForm extends OAuthGetTokenForm {

    protected final AuthEntries.OAuth20AuthEntry profile;
    /**
     * ACCESS unless a subclass passes ID through the protected constructor, and fixed for the life
     * of the form.
     */
    private final TokenType tokenType;
    /**
     * Null until initStatusChangeManager runs and again after release. It holds at most one
     * manager attached to the profile.
     */
    private OAuth2AccessTokenStatusChangeManager statusChangeManager;

    public OAuth2GetAccessTokenForm(AuthEntries.OAuth20AuthEntry profile) {
        this(profile, TokenType.ACCESS);
    }

    protected OAuth2GetAccessTokenForm(AuthEntries.OAuth20AuthEntry profile, TokenType tokenType) {
        this.profile = profile;
        this.tokenType = tokenType;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    private boolean isIdToken() {
        return tokenType == TokenType.ID;
    }

    /**
     * A retrieval left waiting by an earlier dialog starts again from the token's starting status.
     */
    @Override
    void initTokenStatus() {
        // Only WAITING_FOR_AUTHORIZATION is reset, and only for the token this form handles. Any
        // other status is left as it is.
        if (getTokenStatus() == AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION) {
            if (isIdToken()) {
                profile.resetIdTokenStatusToStartingStatus();
            } else {
                profile.resetAccessTokenStatusToStartingStatus();
            }
        }
    }

    @Override
    void populateGetAccessTokenForm(SimpleBindingForm accessTokenForm, boolean forDialog) {
        // Fields are appended in order: common profile fields, subclass additions, a gap, the
        // request button and then the status label.
        AbstractAuthenticationForm.appendProfileFields(accessTokenForm);
        appendAdditionalFields(accessTokenForm);
        accessTokenForm.addSpace(10);
        String buttonText = isIdToken() ? "Request ID Token" : "Request Access Token";
        // The action gets the token type, so the same button requests either the access token or
        // the ID token.
        JButton requestButton = new JButton(new GetOAuth2AccessTokenAction(profile, buttonText, tokenType));
        requestButton.setName(isIdToken() ? "requestIdTokenButton" : "requestAccessTokenButton");
        accessTokenForm.append(requestButton);
        // A new label is created on each call. updateOnShow does nothing until this has run,
        // because the label is still null before then.
        accessTokenStatusText = new JLabel("");
        accessTokenStatusText.setName("accessTokenStatusText");
        accessTokenForm.append(accessTokenStatusText);
    }

    /**
     * Fields beyond the common profile fields; the Azure form adds its own.
     */
    protected void appendAdditionalFields(SimpleBindingForm accessTokenForm) {
        // The response type field appears only on ID token forms whose profile can read and write
        // that property.
        if (AbstractAuthenticationForm.hasReadWriteProperty(profile, "responseTypeDisplayString") && isIdToken()) {
            accessTokenForm.appendTextField("responseTypeDisplayString", "Response Type", "The OpenID Connect response type");
        }
    }

    @Override
    AuthEntries.OAuthCommonAuthEntry getProfile() {
        return profile;
    }

    @Override
    AccessTokenStatusConfig.Enum getTokenStatus() {
        // Reads the status of the token this form handles, for example getIdTokenStatus for an ID
        // token form.
        return isIdToken() ? profile.getIdTokenStatus() : profile.getAccessTokenStatus();
    }

    @Override
    String getFormDialogName() {
        return isIdToken() ? "getIdTokenFormDialog" : "getAccessTokenFormDialog";
    }

    @Override
    String getFormDialogTitle() {
        return isIdToken() ? "Get ID Token" : "Get Access Token";
    }

    @Override
    String getHelpUrl() {
        return "/projects/requests/auth/types/oauth2/index.html";
    }

    @Override
    String getFormDialogDescription() {
        return isIdToken()
                ? "Gets an OpenID Connect ID token from the authorization server"
                : "Gets an OAuth 2.0 access token from the authorization server";
    }

    @Override
    void initStatusChangeManager() {
        // Detaches any earlier manager first. Otherwise the profile would keep notifying it, and
        // its label updates would repeat.
        if (statusChangeManager != null) {
            statusChangeManager.unregister();
        }
        statusChangeManager = new OAuth2AccessTokenStatusChangeManager(new OAuth2AccessTokenStatusChangeListener() {
            @Override
            public void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
                // The manager reports both statuses, so each callback passes on only the one that
                // matches this form's token type.
                if (!isIdToken()) {
                    setOAuth2StatusFeedback(status);
                }
            }

            @Override
            public void onIdTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
                if (isIdToken()) {
                    setOAuth2StatusFeedback(status);
                }
            }

            @Nonnull
            @Override
            public AuthEntries.OAuth20AuthEntry getProfile() {
                return profile;
            }
        });
        // Registration is the step that attaches the listener to the profile. Without it no status
        // changes arrive.
        statusChangeManager.register();
    }

    @Override
    void updateOnShow() {
        // Shows the profile's current status when the form is displayed, because the listener
        // reports only later changes.
        if (accessTokenStatusText != null) {
            setOAuth2StatusFeedback(getTokenStatus());
        }
    }

    @Override
    void release() {
        // The field is cleared after unregistering, so a second release does nothing.
        if (statusChangeManager != null) {
            statusChangeManager.unregister();
            statusChangeManager = null;
        }
    }
}
