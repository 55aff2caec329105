/*
 * Extends the OAuth 2 token dialog with Azure text fields. appendAdditionalFields first adds the
 * parent's fields, then adds one field for each AZURE_FIELDS entry whose property the profile can
 * both read and write. The ID token variant reuses this through the protected constructor that
 * takes a token type.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.components.SimpleBindingForm;

/**
 * The access token dialog of an Azure profile: the OAuth 2 fields plus Azure's resource, prompt,
 * hints and response mode, where the profile offers them.
 */
public class OAuth2AzureGetAccessTokenForm extends OAuth2GetAccessTokenForm {

    /**
     * Each pair is a profile property name and its label. The label is passed as both the second
     * and third arguments of appendTextField.
     */
    static final String[][] AZURE_FIELDS = {
            {"resource", "Resource"},
            {"prompt", "Prompt"},
            {"loginHint", "Login Hint"},
            {"domainHint", "Domain Hint"},
            {"responseMode", "Response Mode"}};

    public OAuth2AzureGetAccessTokenForm(AuthEntries.OAuth20AuthEntry profile) {
        super(profile);
    }

    protected OAuth2AzureGetAccessTokenForm(AuthEntries.OAuth20AuthEntry profile, TokenType tokenType) {
        super(profile, tokenType);
    }

    @Override
    protected void appendAdditionalFields(SimpleBindingForm accessTokenForm) {
        // Called first so the parent's fields, such as the ID token response type, come before the
        // Azure fields.
        super.appendAdditionalFields(accessTokenForm);
        appendAzureFields(profile, accessTokenForm);
    }

    static void appendAzureFields(AuthEntries.OAuth20AuthEntry profile, SimpleBindingForm form) {
        for (String[] field : AZURE_FIELDS) {
            // A profile that lacks a property gets no field for it, so the form never binds to a
            // property it cannot read or write.
            if (AbstractAuthenticationForm.hasReadWriteProperty(profile, field[0])) {
                form.appendTextField(field[0], field[1], field[1]);
            }
        }
    }
}
