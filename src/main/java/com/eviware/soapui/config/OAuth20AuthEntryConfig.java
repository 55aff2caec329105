package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuth20AuthEntry
 */
public interface OAuth20AuthEntryConfig extends OAuthCommonAuthEntryConfig {

    DocumentFactory<OAuth20AuthEntryConfig> Factory = new DocumentFactory<OAuth20AuthEntryConfig>(
            TypeSystemHolder.typeSystem, "oauth20authentry183btype");
    /**
     * Schema type handle read from Factory; it must stay declared after Factory because interface
     * fields initialize in textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "clientID" element
     */
    java.lang.String getClientID();

    /**
     * Gets (as xml) the "clientID" element
     */
    org.apache.xmlbeans.XmlString xgetClientID();

    /**
     * Sets the "clientID" element
     */
    void setClientID(java.lang.String clientID);

    /**
     * Sets (as xml) the "clientID" element
     */
    void xsetClientID(org.apache.xmlbeans.XmlString clientID);

    /**
     * Gets the "resourceOwnerName" element
     */
    java.lang.String getResourceOwnerName();

    /**
     * Gets (as xml) the "resourceOwnerName" element
     */
    org.apache.xmlbeans.XmlString xgetResourceOwnerName();

    /**
     * Sets the "resourceOwnerName" element
     */
    void setResourceOwnerName(java.lang.String resourceOwnerName);

    /**
     * Sets (as xml) the "resourceOwnerName" element
     */
    void xsetResourceOwnerName(org.apache.xmlbeans.XmlString resourceOwnerName);

    /**
     * Gets the "resourceOwnerPassword" element
     */
    java.lang.String getResourceOwnerPassword();

    /**
     * Gets (as xml) the "resourceOwnerPassword" element
     */
    org.apache.xmlbeans.XmlString xgetResourceOwnerPassword();

    /**
     * Sets the "resourceOwnerPassword" element
     */
    void setResourceOwnerPassword(java.lang.String resourceOwnerPassword);

    /**
     * Sets (as xml) the "resourceOwnerPassword" element
     */
    void xsetResourceOwnerPassword(org.apache.xmlbeans.XmlString resourceOwnerPassword);

    /**
     * Gets the "clientSecret" element
     */
    java.lang.String getClientSecret();

    /**
     * Gets (as xml) the "clientSecret" element
     */
    org.apache.xmlbeans.XmlString xgetClientSecret();

    /**
     * Sets the "clientSecret" element
     */
    void setClientSecret(java.lang.String clientSecret);

    /**
     * Sets (as xml) the "clientSecret" element
     */
    void xsetClientSecret(org.apache.xmlbeans.XmlString clientSecret);

    /**
     * Gets the "oAuth2Flow" element
     */
    com.eviware.soapui.config.OAuth2FlowConfig.Enum getOAuth2Flow();

    /**
     * Gets (as xml) the "oAuth2Flow" element
     */
    com.eviware.soapui.config.OAuth2FlowConfig xgetOAuth2Flow();

    /**
     * Sets the "oAuth2Flow" element
     */
    void setOAuth2Flow(com.eviware.soapui.config.OAuth2FlowConfig.Enum oAuth2Flow);

    /**
     * Sets (as xml) the "oAuth2Flow" element
     */
    void xsetOAuth2Flow(com.eviware.soapui.config.OAuth2FlowConfig oAuth2Flow);

    /**
     * Gets the "refreshAccessTokenMethod" element
     */
    com.eviware.soapui.config.RefreshAccessTokenMethodConfig.Enum getRefreshAccessTokenMethod();

    /**
     * Gets (as xml) the "refreshAccessTokenMethod" element
     */
    com.eviware.soapui.config.RefreshAccessTokenMethodConfig xgetRefreshAccessTokenMethod();

    /**
     * Sets the "refreshAccessTokenMethod" element
     */
    void setRefreshAccessTokenMethod(com.eviware.soapui.config.RefreshAccessTokenMethodConfig.Enum refreshAccessTokenMethod);

    /**
     * Sets (as xml) the "refreshAccessTokenMethod" element
     */
    void xsetRefreshAccessTokenMethod(com.eviware.soapui.config.RefreshAccessTokenMethodConfig refreshAccessTokenMethod);

    /**
     * Gets the "refreshToken" element
     */
    java.lang.String getRefreshToken();

    /**
     * Gets (as xml) the "refreshToken" element
     */
    org.apache.xmlbeans.XmlString xgetRefreshToken();

    /**
     * Sets the "refreshToken" element
     */
    void setRefreshToken(java.lang.String refreshToken);

    /**
     * Sets (as xml) the "refreshToken" element
     */
    void xsetRefreshToken(org.apache.xmlbeans.XmlString refreshToken);

    /**
     * Gets the "scope" element
     */
    java.lang.String getScope();

    /**
     * Gets (as xml) the "scope" element
     */
    org.apache.xmlbeans.XmlString xgetScope();

    /**
     * Sets the "scope" element
     */
    void setScope(java.lang.String scope);

    /**
     * Sets (as xml) the "scope" element
     */
    void xsetScope(org.apache.xmlbeans.XmlString scope);

    /**
     * Gets the "accessTokenExpirationTime" element
     */
    long getAccessTokenExpirationTime();

    /**
     * Gets (as xml) the "accessTokenExpirationTime" element
     */
    org.apache.xmlbeans.XmlLong xgetAccessTokenExpirationTime();

    /**
     * Sets the "accessTokenExpirationTime" element
     */
    void setAccessTokenExpirationTime(long accessTokenExpirationTime);

    /**
     * Sets (as xml) the "accessTokenExpirationTime" element
     */
    void xsetAccessTokenExpirationTime(org.apache.xmlbeans.XmlLong accessTokenExpirationTime);

    /**
     * Gets the "javaScripts" element
     */
    com.eviware.soapui.config.StringListConfig getJavaScripts();

    /**
     * Sets the "javaScripts" element
     */
    void setJavaScripts(com.eviware.soapui.config.StringListConfig javaScripts);

    /**
     * Appends and returns a new empty "javaScripts" element
     */
    com.eviware.soapui.config.StringListConfig addNewJavaScripts();

    /**
     * Gets the "idToken" element
     */
    java.lang.String getIdToken();

    /**
     * Gets (as xml) the "idToken" element
     */
    org.apache.xmlbeans.XmlString xgetIdToken();

    /**
     * Sets the "idToken" element
     */
    void setIdToken(java.lang.String idToken);

    /**
     * Sets (as xml) the "idToken" element
     */
    void xsetIdToken(org.apache.xmlbeans.XmlString idToken);

    /**
     * Gets the "idTokenStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig.Enum getIdTokenStatus();

    /**
     * Gets (as xml) the "idTokenStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig xgetIdTokenStatus();

    /**
     * True if has "idTokenStatus" element
     */
    boolean isSetIdTokenStatus();

    /**
     * Sets the "idTokenStatus" element
     */
    void setIdTokenStatus(com.eviware.soapui.config.AccessTokenStatusConfig.Enum idTokenStatus);

    /**
     * Sets (as xml) the "idTokenStatus" element
     */
    void xsetIdTokenStatus(com.eviware.soapui.config.AccessTokenStatusConfig idTokenStatus);

    /**
     * Unsets the "idTokenStatus" element
     */
    void unsetIdTokenStatus();

    /**
     * Gets the "idTokenStartingStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig.Enum getIdTokenStartingStatus();

    /**
     * Gets (as xml) the "idTokenStartingStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig xgetIdTokenStartingStatus();

    /**
     * Sets the "idTokenStartingStatus" element
     */
    void setIdTokenStartingStatus(com.eviware.soapui.config.AccessTokenStatusConfig.Enum idTokenStartingStatus);

    /**
     * Sets (as xml) the "idTokenStartingStatus" element
     */
    void xsetIdTokenStartingStatus(com.eviware.soapui.config.AccessTokenStatusConfig idTokenStartingStatus);

    /**
     * Gets the "useNonce" element
     */
    boolean getUseNonce();

    /**
     * Gets (as xml) the "useNonce" element
     */
    org.apache.xmlbeans.XmlBoolean xgetUseNonce();

    /**
     * Sets the "useNonce" element
     */
    void setUseNonce(boolean useNonce);

    /**
     * Sets (as xml) the "useNonce" element
     */
    void xsetUseNonce(org.apache.xmlbeans.XmlBoolean useNonce);

    /**
     * Gets the "state" element
     */
    java.lang.String getState();

    /**
     * Gets (as xml) the "state" element
     */
    org.apache.xmlbeans.XmlString xgetState();

    /**
     * Sets the "state" element
     */
    void setState(java.lang.String state);

    /**
     * Sets (as xml) the "state" element
     */
    void xsetState(org.apache.xmlbeans.XmlString state);

    /**
     * Gets the "useAuthHeader" element
     */
    boolean getUseAuthHeader();

    /**
     * Gets (as xml) the "useAuthHeader" element
     */
    org.apache.xmlbeans.XmlBoolean xgetUseAuthHeader();

    /**
     * Sets the "useAuthHeader" element
     */
    void setUseAuthHeader(boolean useAuthHeader);

    /**
     * Sets (as xml) the "useAuthHeader" element
     */
    void xsetUseAuthHeader(org.apache.xmlbeans.XmlBoolean useAuthHeader);

    /**
     * Gets the "audience" element
     */
    java.lang.String getAudience();

    /**
     * Gets (as xml) the "audience" element
     */
    org.apache.xmlbeans.XmlString xgetAudience();

    /**
     * Sets the "audience" element
     */
    void setAudience(java.lang.String audience);

    /**
     * Sets (as xml) the "audience" element
     */
    void xsetAudience(org.apache.xmlbeans.XmlString audience);

    /**
     * Gets the "applyJwtAssertion" element
     */
    boolean getApplyJwtAssertion();

    /**
     * Gets (as xml) the "applyJwtAssertion" element
     */
    org.apache.xmlbeans.XmlBoolean xgetApplyJwtAssertion();

    /**
     * Sets the "applyJwtAssertion" element
     */
    void setApplyJwtAssertion(boolean applyJwtAssertion);

    /**
     * Sets (as xml) the "applyJwtAssertion" element
     */
    void xsetApplyJwtAssertion(org.apache.xmlbeans.XmlBoolean applyJwtAssertion);

    /**
     * Gets the "jwtAssertion" element
     */
    java.lang.String getJwtAssertion();

    /**
     * Gets (as xml) the "jwtAssertion" element
     */
    org.apache.xmlbeans.XmlString xgetJwtAssertion();

    /**
     * Sets the "jwtAssertion" element
     */
    void setJwtAssertion(java.lang.String jwtAssertion);

    /**
     * Sets (as xml) the "jwtAssertion" element
     */
    void xsetJwtAssertion(org.apache.xmlbeans.XmlString jwtAssertion);

    /**
     * Gets the "jwtConfiguration" element
     */
    com.eviware.soapui.config.JwtConfigurationConfig getJwtConfiguration();

    /**
     * Sets the "jwtConfiguration" element
     */
    void setJwtConfiguration(com.eviware.soapui.config.JwtConfigurationConfig jwtConfiguration);

    /**
     * Appends and returns a new empty "jwtConfiguration" element
     */
    com.eviware.soapui.config.JwtConfigurationConfig addNewJwtConfiguration();

    /**
     * Gets the "enablePKCE" element
     */
    boolean getEnablePKCE();

    /**
     * Gets (as xml) the "enablePKCE" element
     */
    org.apache.xmlbeans.XmlBoolean xgetEnablePKCE();

    /**
     * Sets the "enablePKCE" element
     */
    void setEnablePKCE(boolean enablePKCE);

    /**
     * Sets (as xml) the "enablePKCE" element
     */
    void xsetEnablePKCE(org.apache.xmlbeans.XmlBoolean enablePKCE);

    /**
     * Gets the "pKCECodeChallengeMethod" element
     */
    java.lang.String getPKCECodeChallengeMethod();

    /**
     * Gets (as xml) the "pKCECodeChallengeMethod" element
     */
    org.apache.xmlbeans.XmlString xgetPKCECodeChallengeMethod();

    /**
     * Sets the "pKCECodeChallengeMethod" element
     */
    void setPKCECodeChallengeMethod(java.lang.String pKCECodeChallengeMethod);

    /**
     * Sets (as xml) the "pKCECodeChallengeMethod" element
     */
    void xsetPKCECodeChallengeMethod(org.apache.xmlbeans.XmlString pKCECodeChallengeMethod);

    /**
     * Gets the "applyAdditionalParameters" element
     */
    boolean getApplyAdditionalParameters();

    /**
     * Gets (as xml) the "applyAdditionalParameters" element
     */
    org.apache.xmlbeans.XmlBoolean xgetApplyAdditionalParameters();

    /**
     * Sets the "applyAdditionalParameters" element
     */
    void setApplyAdditionalParameters(boolean applyAdditionalParameters);

    /**
     * Sets (as xml) the "applyAdditionalParameters" element
     */
    void xsetApplyAdditionalParameters(org.apache.xmlbeans.XmlBoolean applyAdditionalParameters);

    /**
     * Gets the "additionalParameters" element
     */
    com.eviware.soapui.config.StringToStringMapConfig getAdditionalParameters();

    /**
     * Sets the "additionalParameters" element
     */
    void setAdditionalParameters(com.eviware.soapui.config.StringToStringMapConfig additionalParameters);

    /**
     * Appends and returns a new empty "additionalParameters" element
     */
    com.eviware.soapui.config.StringToStringMapConfig addNewAdditionalParameters();

    /**
     * Gets the "responseType" element
     */
    com.eviware.soapui.config.OpenIDConnectResponseTypesConfig.Enum getResponseType();

    /**
     * Gets (as xml) the "responseType" element
     */
    com.eviware.soapui.config.OpenIDConnectResponseTypesConfig xgetResponseType();

    /**
     * Sets the "responseType" element
     */
    void setResponseType(com.eviware.soapui.config.OpenIDConnectResponseTypesConfig.Enum responseType);

    /**
     * Sets (as xml) the "responseType" element
     */
    void xsetResponseType(com.eviware.soapui.config.OpenIDConnectResponseTypesConfig responseType);
}
