package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AccessTokenPositionConfig;
import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.config.OpenIDConnectResponseTypesConfig;
import com.eviware.soapui.config.RefreshAccessTokenMethodConfig;
import com.eviware.soapui.impl.AuthRepository.DataEntry.BaseDataEntry;
import com.eviware.soapui.impl.jwt.JwtEntry;

import java.util.List;
import java.util.Map;

/**
 * The kinds of authorization profiles a project's auth repository holds.
 */
public interface AuthEntries {

    /**
     * Any authorization profile.
     */
    interface AuthEntry extends BaseDataEntry {
    }

    /**
     * A profile of one of the kinds of {@link AuthEntryTypeConfig}.
     */
    interface BaseAuthEntry extends AuthEntry {

        AuthEntryTypeConfig.Enum getType();
    }

    /**
     * Basic, Digest, NTLM and SPNEGO/Kerberos profiles: a user name and password.
     */
    interface BasicAuthEntry extends BaseAuthEntry {

        String getUsername();

        void setUsername(String username);

        String getPassword();

        void setPassword(String password);

        /**
         * The NTLM domain; empty for the other kinds.
         */
        String getDomain();

        void setDomain(String domain);
    }

    /**
     * What OAuth 1.0 and 2.0 profiles share: the access token, where it is sent and its status.
     */
    interface OAuthCommonAuthEntry extends BaseAuthEntry {

        String getAccessToken();

        AccessTokenPositionConfig.Enum getAccessTokenPosition();

        void setAccessTokenPosition(AccessTokenPositionConfig.Enum position);

        AccessTokenStatusConfig.Enum getAccessTokenStatus();

        /**
         * Sets the status and tells the profile's listeners ("accessTokenStatus").
         */
        void setAccessTokenStatus(AccessTokenStatusConfig.Enum status);

        AccessTokenStatusConfig.Enum getAccessTokenStartingStatus();

        /**
         * Sets the status back to the one the token had when it was entered or retrieved.
         */
        void resetAccessTokenStatusToStartingStatus();
    }

    /**
     * An OAuth 2.0 profile: the client, the flow that gets its tokens, and the tokens.
     */
    interface OAuth20AuthEntry extends OAuthCommonAuthEntry {

        String getClientID();

        void setClientID(String clientID);

        String getResourceOwnerName();

        void setResourceOwnerName(String name);

        String getResourceOwnerPassword();

        void setResourceOwnerPassword(String password);

        String getClientSecret();

        void setClientSecret(String clientSecret);

        String getAudience();

        void setAudience(String audience);

        String getIdToken();

        void setIdToken(String idToken);

        OAuth2FlowConfig.Enum getOAuth2Flow();

        void setOAuth2Flow(OAuth2FlowConfig.Enum oauth2Flow);

        RefreshAccessTokenMethodConfig.Enum getRefreshAccessTokenMethod();

        void setRefreshAccessTokenMethod(RefreshAccessTokenMethodConfig.Enum refreshAccessTokenMethod);

        String getRefreshToken();

        void setRefreshToken(String refreshToken);

        String getScope();

        void setScope(String scope);

        AccessTokenStatusConfig.Enum getIdTokenStatus();

        void setIdTokenStatus(AccessTokenStatusConfig.Enum status);

        AccessTokenStatusConfig.Enum getIdTokenStartingStatus();

        void setIdTokenStartingStatus(AccessTokenStatusConfig.Enum status);

        void resetIdTokenStatusToStartingStatus();

        void applyRetrievedIdToken(String idToken);

        OpenIDConnectResponseTypesConfig.Enum getResponseType();

        void setResponseType(OpenIDConnectResponseTypesConfig.Enum responseType);

        boolean getUseAuthHeader();

        void setUseAuthHeader(boolean useAuthHeader);

        boolean getUseNonce();

        void setUseNonce(boolean useNonce);

        String getState();

        void setState(String state);

        boolean getApplyJwtAssertion();

        void setApplyJwtAssertion(boolean applyJwtAssertion);

        String getJwtAssertion();

        void setJwtAssertion(String jwtValue);

        boolean isEnablePKCE();

        void setEnablePKCE(boolean enablePKCE);

        String getPKCECodeChallengeMethod();

        void setPKCECodeChallengeMethod(String pkceMethod);

        String getLastAccessTokenResponse();

        void setLastAccessTokenResponse(String lastAccessTokenResponse);

        Map<String, String> getAdditionalParameters();

        void setAdditionalParameters(Map<String, String> additionalParameters);

        boolean isApplyAdditionalParameters();

        void setApplyAdditionalParameters(boolean applyAdditionalParameters);

        long getAccessTokenExpirationTime();

        void setAccessTokenExpirationTime(long expirationTime);

        List<String> getAutomationJavaScripts();

        void setAutomationJavaScripts(List<String> javaScripts);

        boolean hasAutomationJavaScripts();

        boolean shouldReloadAccessTokenAutomatically();

        OAuth20AuthEntryConfig getConfig();

        JwtEntry getJwtEntry();

        void setJwtEntry(JwtEntry jwtEntry);

        /**
         * The older, string-valued view of the profile that its forms bind to.
         */
        interface Legacy {

            boolean initFromConfig(OAuth20AuthEntryConfig profileConfig);

            String getOAuth2FlowDisplayString();

            void setOAuth2FlowDisplayString(String value);

            String getResponseTypeDisplayString();

            void setResponseTypeDisplayString(String value);
        }
    }

    /**
     * An OAuth 2.0 profile for Azure.
     */
    interface OAuth20AzureAuthEntry extends OAuth20AuthEntry {
    }

    /**
     * An AWS Signature (version 4) profile: the keys, region and service the requests are signed
     * for, all held in its config.
     */
    interface AwsSignatureAuthEntry extends BaseAuthEntry {

        com.eviware.soapui.config.AwsSignatureAuthEntryConfig getConfig();
    }

    /**
     * An OAuth 1.0 profile, whose token comes with a token secret.
     */
    interface OAuth10AuthEntry extends OAuthCommonAuthEntry {

        AccessTokenStatusConfig.Enum getTokenSecretStatus();

        void resetTokenSecretStatusToStartingStatus();

        com.eviware.soapui.config.OAuth10AuthEntryConfig getConfig();
    }
}
