package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuthCommonAuthEntry
 */
public interface OAuthCommonAuthEntryConfig extends BaseAuthEntryConfig {

    /**
     * Binds this interface to its compiled schema type by handle name, which must match the type
     * system. OAuth20AuthEntryConfig extends this type, so every element here is also part of each
     * OAuth 2.0 entry. Two elements are optional, accessTokenStatus and
     * manualAccessTokenExpirationTime, as shown by their isSet and unset methods; the schema
     * expects the rest to be present. The manual expiration is split over three elements.
     * useManualAccessTokenExpirationTime is the flag. manualAccessTokenExpirationTime holds the
     * value as a string rather than a number, and manualAccessTokenExpirationTimeUnit takes its
     * unit from TimeUnitConfig. Code that parses the value must handle non-numeric text. It must
     * also check isSet first, because nothing here ties the element's presence to the flag.
     * accessTokenIssuedTime is a long, so its plain getter cannot report absence through null; use
     * xget when that matters. accessTokenPosition and both status elements take values only from
     * their generated Enum classes.
     */
    DocumentFactory<OAuthCommonAuthEntryConfig> Factory = new DocumentFactory<OAuthCommonAuthEntryConfig>(
            TypeSystemHolder.typeSystem, "oauthcommonauthentry00c8type");
    /**
     * Schema type handle taken from Factory; keep this declaration after Factory because interface
     * fields initialize in textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "authorizationURI" element
     */
    java.lang.String getAuthorizationURI();

    /**
     * Gets (as xml) the "authorizationURI" element
     */
    org.apache.xmlbeans.XmlString xgetAuthorizationURI();

    /**
     * Sets the "authorizationURI" element
     */
    void setAuthorizationURI(java.lang.String authorizationURI);

    /**
     * Sets (as xml) the "authorizationURI" element
     */
    void xsetAuthorizationURI(org.apache.xmlbeans.XmlString authorizationURI);

    /**
     * Gets the "accessTokenURI" element
     */
    java.lang.String getAccessTokenURI();

    /**
     * Gets (as xml) the "accessTokenURI" element
     */
    org.apache.xmlbeans.XmlString xgetAccessTokenURI();

    /**
     * Sets the "accessTokenURI" element
     */
    void setAccessTokenURI(java.lang.String accessTokenURI);

    /**
     * Sets (as xml) the "accessTokenURI" element
     */
    void xsetAccessTokenURI(org.apache.xmlbeans.XmlString accessTokenURI);

    /**
     * Gets the "redirectURI" element
     */
    java.lang.String getRedirectURI();

    /**
     * Gets (as xml) the "redirectURI" element
     */
    org.apache.xmlbeans.XmlString xgetRedirectURI();

    /**
     * Sets the "redirectURI" element
     */
    void setRedirectURI(java.lang.String redirectURI);

    /**
     * Sets (as xml) the "redirectURI" element
     */
    void xsetRedirectURI(org.apache.xmlbeans.XmlString redirectURI);

    /**
     * Gets the "accessToken" element
     */
    java.lang.String getAccessToken();

    /**
     * Gets (as xml) the "accessToken" element
     */
    org.apache.xmlbeans.XmlString xgetAccessToken();

    /**
     * Sets the "accessToken" element
     */
    void setAccessToken(java.lang.String accessToken);

    /**
     * Sets (as xml) the "accessToken" element
     */
    void xsetAccessToken(org.apache.xmlbeans.XmlString accessToken);

    /**
     * Gets the "accessTokenPosition" element
     */
    com.eviware.soapui.config.AccessTokenPositionConfig.Enum getAccessTokenPosition();

    /**
     * Gets (as xml) the "accessTokenPosition" element
     */
    com.eviware.soapui.config.AccessTokenPositionConfig xgetAccessTokenPosition();

    /**
     * Sets the "accessTokenPosition" element
     */
    void setAccessTokenPosition(com.eviware.soapui.config.AccessTokenPositionConfig.Enum accessTokenPosition);

    /**
     * Sets (as xml) the "accessTokenPosition" element
     */
    void xsetAccessTokenPosition(com.eviware.soapui.config.AccessTokenPositionConfig accessTokenPosition);

    /**
     * Gets the "accessTokenStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig.Enum getAccessTokenStatus();

    /**
     * Gets (as xml) the "accessTokenStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig xgetAccessTokenStatus();

    /**
     * True if has "accessTokenStatus" element
     */
    boolean isSetAccessTokenStatus();

    /**
     * Sets the "accessTokenStatus" element
     */
    void setAccessTokenStatus(com.eviware.soapui.config.AccessTokenStatusConfig.Enum accessTokenStatus);

    /**
     * Sets (as xml) the "accessTokenStatus" element
     */
    void xsetAccessTokenStatus(com.eviware.soapui.config.AccessTokenStatusConfig accessTokenStatus);

    /**
     * Unsets the "accessTokenStatus" element
     */
    void unsetAccessTokenStatus();

    /**
     * Gets the "accessTokenStartingStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig.Enum getAccessTokenStartingStatus();

    /**
     * Gets (as xml) the "accessTokenStartingStatus" element
     */
    com.eviware.soapui.config.AccessTokenStatusConfig xgetAccessTokenStartingStatus();

    /**
     * Sets the "accessTokenStartingStatus" element
     */
    void setAccessTokenStartingStatus(com.eviware.soapui.config.AccessTokenStatusConfig.Enum accessTokenStartingStatus);

    /**
     * Sets (as xml) the "accessTokenStartingStatus" element
     */
    void xsetAccessTokenStartingStatus(com.eviware.soapui.config.AccessTokenStatusConfig accessTokenStartingStatus);

    /**
     * Gets the "accessTokenIssuedTime" element
     */
    long getAccessTokenIssuedTime();

    /**
     * Gets (as xml) the "accessTokenIssuedTime" element
     */
    org.apache.xmlbeans.XmlLong xgetAccessTokenIssuedTime();

    /**
     * Sets the "accessTokenIssuedTime" element
     */
    void setAccessTokenIssuedTime(long accessTokenIssuedTime);

    /**
     * Sets (as xml) the "accessTokenIssuedTime" element
     */
    void xsetAccessTokenIssuedTime(org.apache.xmlbeans.XmlLong accessTokenIssuedTime);

    /**
     * Gets the "manualAccessTokenExpirationTime" element
     */
    java.lang.String getManualAccessTokenExpirationTime();

    /**
     * Gets (as xml) the "manualAccessTokenExpirationTime" element
     */
    org.apache.xmlbeans.XmlString xgetManualAccessTokenExpirationTime();

    /**
     * True if has "manualAccessTokenExpirationTime" element
     */
    boolean isSetManualAccessTokenExpirationTime();

    /**
     * Sets the "manualAccessTokenExpirationTime" element
     */
    void setManualAccessTokenExpirationTime(java.lang.String manualAccessTokenExpirationTime);

    /**
     * Sets (as xml) the "manualAccessTokenExpirationTime" element
     */
    void xsetManualAccessTokenExpirationTime(org.apache.xmlbeans.XmlString manualAccessTokenExpirationTime);

    /**
     * Unsets the "manualAccessTokenExpirationTime" element
     */
    void unsetManualAccessTokenExpirationTime();

    /**
     * Gets the "useManualAccessTokenExpirationTime" element
     */
    boolean getUseManualAccessTokenExpirationTime();

    /**
     * Gets (as xml) the "useManualAccessTokenExpirationTime" element
     */
    org.apache.xmlbeans.XmlBoolean xgetUseManualAccessTokenExpirationTime();

    /**
     * Sets the "useManualAccessTokenExpirationTime" element
     */
    void setUseManualAccessTokenExpirationTime(boolean useManualAccessTokenExpirationTime);

    /**
     * Sets (as xml) the "useManualAccessTokenExpirationTime" element
     */
    void xsetUseManualAccessTokenExpirationTime(org.apache.xmlbeans.XmlBoolean useManualAccessTokenExpirationTime);

    /**
     * Gets the "manualAccessTokenExpirationTimeUnit" element
     */
    com.eviware.soapui.config.TimeUnitConfig.Enum getManualAccessTokenExpirationTimeUnit();

    /**
     * Gets (as xml) the "manualAccessTokenExpirationTimeUnit" element
     */
    com.eviware.soapui.config.TimeUnitConfig xgetManualAccessTokenExpirationTimeUnit();

    /**
     * Sets the "manualAccessTokenExpirationTimeUnit" element
     */
    void setManualAccessTokenExpirationTimeUnit(com.eviware.soapui.config.TimeUnitConfig.Enum manualAccessTokenExpirationTimeUnit);

    /**
     * Sets (as xml) the "manualAccessTokenExpirationTimeUnit" element
     */
    void xsetManualAccessTokenExpirationTimeUnit(com.eviware.soapui.config.TimeUnitConfig manualAccessTokenExpirationTimeUnit);
}
