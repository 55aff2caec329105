package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;

/**
 * The dialog that gets an OpenID Connect ID token of an OAuth 2 profile.
 */
public class OAuth2GetIdTokenForm extends OAuth2GetAccessTokenForm {

    public OAuth2GetIdTokenForm(AuthEntries.OAuth20AuthEntry profile) {
        super(profile, TokenType.ID);
    }
}
