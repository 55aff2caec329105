/*
 * Azure variant of the OAuth 2.0 scripts editor, overriding two hooks of the base editor. Token
 * extraction uses an Azure extractor fixed to access tokens. Parameters come from the entry cast
 * to the Azure entry type, so a non-Azure entry reaching that hook fails with a
 * ClassCastException.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureParameters;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureTokenExtractor;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2Parameters;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2TokenExtractor;

public class OAuth2AzureScriptsEditor extends OAuth2ScriptsEditor {

    public OAuth2AzureScriptsEditor(AuthEntries.OAuth20AzureAuthEntry oAuth20AuthEntry) {
        super(oAuth20AuthEntry);
    }

    @Override
    protected OAuth2TokenExtractor getExtractor() {
        return new OAuth2AzureTokenExtractor(TokenType.ACCESS);
    }

    @Override
    protected OAuth2Parameters getOAuth2Parameters(AuthEntries.OAuth20AuthEntry oAuth20AuthEntry) {
        return new OAuth2AzureParameters((AuthEntries.OAuth20AzureAuthEntry) oAuth20AuthEntry);
    }
}
