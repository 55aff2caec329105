/*
 * Maps an auth profile's kind to the forms and OAuth helpers that serve it, using instanceof
 * checks on the AuthEntries interfaces. The static predicates tell which kind a profile is;
 * buildOAuthFormEx and the shared selector then build the matching form, parameters, extractor or
 * token form, a new object on every call. Because the Azure profile interface extends the OAuth
 * 2.0 one, each builder tests for Azure first, since a plain OAuth 2.0 test would also catch Azure
 * profiles.
 */
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureParameters;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureTokenExtractor;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2ClientFacade;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2Parameters;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2TokenExtractor;
import com.eviware.soapui.impl.rest.actions.oauth.OltuOAuth2ClientFacade;
import com.eviware.soapui.support.editor.inspectors.auth.AwsSignatureAuthForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth1FormEx;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2AzureFormEx;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2AzureGetAccessTokenForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2AzureGetIdTokenForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2FormEx;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2GetAccessTokenForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuth2GetIdTokenForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuthFormEx;
import com.eviware.soapui.support.editor.inspectors.auth.OAuthGetTokenForm;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

/**
 * Decides by the kind of an auth profile which forms, parameters, token extractor and client
 * facade serve it.
 */
public final class AuthEntryType {

    /**
     * The selector keeps no fields, so every caller gets this same instance and nothing from one
     * call carries into the next.
     */
    private static final AuthEntryTypeSelector SELECTOR = new AuthEntryTypeSelector();

    /**
     * Private, so the class is used only through its static members.
     */
    private AuthEntryType() {
    }

    public static AuthEntryTypeSelector getAuthEntryTypeSelector() {
        return SELECTOR;
    }

    /**
     * Each call returns a new Oltu-based facade bound to the given token type.
     */
    public static OAuth2ClientFacade getOAuth2ClientFacade(AuthEntries.OAuth20AuthEntry profile, TokenType tokenType) {
        return new OltuOAuth2ClientFacade(tokenType);
    }

    /**
     * OAuth 1.0 and every OAuth 2.0 kind (plain, Azure, JWT bearer).
     */
    public static boolean isOAuthEntry(AuthEntries.BaseAuthEntry entry) {
        // A null entry gives false, as instanceof is false for null.
        return entry instanceof AuthEntries.OAuthCommonAuthEntry;
    }

    public static boolean isOAuth2Entry(AuthEntries.BaseAuthEntry entry) {
        return entry instanceof AuthEntries.OAuth20AuthEntry;
    }

    public static boolean isAzureEntry(AuthEntries.BaseAuthEntry entry) {
        // Azure is recognised either by its interface or by a stored type of O_AUTH_2_0_AZURE, so
        // a profile marked Azure in its config counts even when its class is not the Azure one;
        // the null check keeps getType from being called on null.
        return entry instanceof AuthEntries.OAuth20AzureAuthEntry
                || entry != null && entry.getType() == AuthEntryTypeConfig.O_AUTH_2_0_AZURE;
    }

    public static boolean isAwsSignatureEntry(AuthEntries.BaseAuthEntry entry) {
        return entry instanceof AuthEntries.AwsSignatureAuthEntry;
    }

    /**
     * The settings form of an AWS Signature profile.
     */
    public static AwsSignatureAuthForm buildAwsSignatureAuthForm(AuthEntries.BaseAuthEntry entry) {
        // The cast needs an AWS Signature profile and throws ClassCastException for any other
        // kind, so check with isAwsSignatureEntry before calling.
        return new AwsSignatureAuthForm((AuthEntries.AwsSignatureAuthEntry) entry);
    }

    /**
     * Basic, Digest, NTLM and SPNEGO/Kerberos: the kinds that hold a user name and password.
     */
    public static boolean isBasicEntry(AuthEntries.BaseAuthEntry entry) {
        return entry instanceof AuthEntries.BasicAuthEntry;
    }

    /**
     * The settings form of an OAuth profile, or null for other kinds.
     */
    public static OAuthFormEx buildOAuthFormEx(AuthEntries.BaseAuthEntry entry) {
        // This test must come before the plain OAuth 2.0 one, since an Azure profile is also an
        // OAuth20AuthEntry and would otherwise get the generic form.
        if (entry instanceof AuthEntries.OAuth20AzureAuthEntry azureEntry) {
            return new OAuth2AzureFormEx(azureEntry, null);
        }
        if (entry instanceof AuthEntries.OAuth20AuthEntry oAuth2Entry) {
            return new OAuth2FormEx(oAuth2Entry, null);
        }
        if (entry instanceof AuthEntries.OAuth10AuthEntry oAuth1Entry) {
            return new OAuth1FormEx(oAuth1Entry, null);
        }
        // Entries of no OAuth kind, and null, end here.
        return null;
    }

    /**
     * Builds the per-kind helpers of OAuth 2 profiles: Azure profiles get the Azure parameters
     * and extractor, all others the generic ones.
     */
    public static class AuthEntryTypeSelector {

        public OAuth2Parameters buildOAuth2Parameters(AuthEntries.OAuth20AuthEntry profile) {
            // Azure is checked first for the same reason as in buildOAuthFormEx.
            if (profile instanceof AuthEntries.OAuth20AzureAuthEntry azureProfile) {
                return new OAuth2AzureParameters(azureProfile);
            }
            return new OAuth2Parameters(profile);
        }

        public OAuth2TokenExtractor buildTokenExtractor(AuthEntries.OAuth20AuthEntry profile, TokenType tokenType, boolean consoleMode) {
            // The token type and consoleMode are passed unchanged to whichever extractor is built.
            if (profile instanceof AuthEntries.OAuth20AzureAuthEntry) {
                return new OAuth2AzureTokenExtractor(tokenType, consoleMode);
            }
            return new OAuth2TokenExtractor(tokenType, consoleMode);
        }

        public OAuthGetTokenForm buildOAuth2AccessTokenForm(AuthEntries.OAuth20AuthEntry profile) {
            // Both forms take the profile as its OAuth 2.0 type; only the class chosen differs.
            if (profile instanceof AuthEntries.OAuth20AzureAuthEntry) {
                return new OAuth2AzureGetAccessTokenForm(profile);
            }
            return new OAuth2GetAccessTokenForm(profile);
        }

        public OAuthGetTokenForm buildOAuth2IdTokenForm(AuthEntries.OAuth20AuthEntry profile) {
            // Same choice as for the access token form, for the ID token.
            if (profile instanceof AuthEntries.OAuth20AzureAuthEntry) {
                return new OAuth2AzureGetIdTokenForm(profile);
            }
            return new OAuth2GetIdTokenForm(profile);
        }
    }
}
