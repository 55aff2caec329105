package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;

/**
 * The ID token dialog of an Azure profile.
 */
public class OAuth2AzureGetIdTokenForm extends OAuth2AzureGetAccessTokenForm {

    public OAuth2AzureGetIdTokenForm(AuthEntries.OAuth20AuthEntry profile) {
        super(profile, TokenType.ID);
    }
}
