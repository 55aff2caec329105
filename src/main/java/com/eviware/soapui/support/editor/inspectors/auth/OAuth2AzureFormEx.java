/*
 * Azure variant of the OAuth 2.0 form. It reuses the base form and swaps in Azure-specific forms
 * for getting access and ID tokens, plus an Azure scripts editor. Both token forms are built from
 * the inherited profile, and the entry given to createScriptsEditor is cast to the Azure entry
 * type.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;

public class OAuth2AzureFormEx  extends OAuth2FormEx{
    public OAuth2AzureFormEx(AuthEntries.OAuth20AzureAuthEntry oAuth20AuthEntry, AbstractXmlInspector abstractXmlInspector) {
        super(oAuth20AuthEntry, abstractXmlInspector);
    }

    @Override
    protected OAuthGetTokenForm getAccessTokenForm() {
        return new OAuth2AzureGetAccessTokenForm(profile);
    }

    @Override
    protected OAuthGetTokenForm getIdTokenForm() {
        return new OAuth2AzureGetIdTokenForm(profile);
    }

    @Override
    protected OAuth2ScriptsEditor createScriptsEditor(AuthEntries.OAuth20AuthEntry oAuth20AuthEntry) {
        return new OAuth2AzureScriptsEditor((AuthEntries.OAuth20AzureAuthEntry) oAuth20AuthEntry);
    }


}
