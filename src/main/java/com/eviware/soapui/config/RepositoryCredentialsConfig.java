/*
 * Represents one stored repository credential as an XML object. Its fields are an id, type, name,
 * user name or key path, password, access token, endpoint, refresh token, token expiry time and
 * email. Each field has a plain Java getter and setter and an x-prefixed pair that works on the
 * typed XmlString or XmlDateTime node. Each also has isSet and unset to test for and remove an
 * optional value. Instances are collected by RepositoryCredentialsListConfig.
 */
package com.eviware.soapui.config;

import java.util.Calendar;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RepositoryCredentialsConfig extends XmlObject {
    /**
     * DocumentFactory offers parse and newInstance for this schema type, so new credentials come
     * from here rather than from a constructor.
     */
    public static final DocumentFactory<RepositoryCredentialsConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "repositorycredentialse7b0type");
    public static final SchemaType type = Factory.getType();

    String getId();

    XmlString xgetId();

    boolean isSetId();

    void setId(String id);

    void xsetId(XmlString xmlString);

    void unsetId();

    String getType();

    XmlString xgetType();

    boolean isSetType();

    void setType(String type);

    void xsetType(XmlString xmlString);

    void unsetType();

    String getName();

    XmlString xgetName();

    boolean isSetName();

    void setName(String name);

    void xsetName(XmlString xmlString);

    void unsetName();

    /**
     * A single string serves for either a user name or a key path, and nothing in this interface
     * records which one a stored value is.
     */
    String getUserNameOrKeyPath();

    XmlString xgetUserNameOrKeyPath();

    boolean isSetUserNameOrKeyPath();

    void setUserNameOrKeyPath(String userNameOrKeyPath);

    void xsetUserNameOrKeyPath(XmlString xmlString);

    void unsetUserNameOrKeyPath();

    String getPassword();

    XmlString xgetPassword();

    boolean isSetPassword();

    void setPassword(String password);

    void xsetPassword(XmlString xmlString);

    void unsetPassword();

    String getAccessToken();

    XmlString xgetAccessToken();

    boolean isSetAccessToken();

    void setAccessToken(String accessToken);

    void xsetAccessToken(XmlString xmlString);

    void unsetAccessToken();

    String getEndpoint();

    XmlString xgetEndpoint();

    boolean isSetEndpoint();

    void setEndpoint(String endpoint);

    void xsetEndpoint(XmlString xmlString);

    void unsetEndpoint();

    String getRefreshToken();

    XmlString xgetRefreshToken();

    boolean isSetRefreshToken();

    void setRefreshToken(String refreshToken);

    void xsetRefreshToken(XmlString xmlString);

    void unsetRefreshToken();

    /**
     * The expiry is a Calendar through get/set and an XmlDateTime node through xget/xset.
     * isSetAccessTokenExpirationTime separates a missing expiry from a present one.
     */
    Calendar getAccessTokenExpirationTime();

    XmlDateTime xgetAccessTokenExpirationTime();

    boolean isSetAccessTokenExpirationTime();

    void setAccessTokenExpirationTime(Calendar accessTokenExpirationTime);

    void xsetAccessTokenExpirationTime(XmlDateTime xmlDateTime);

    void unsetAccessTokenExpirationTime();

    String getEmail();

    XmlString xgetEmail();

    boolean isSetEmail();

    void setEmail(String email);

    void xsetEmail(XmlString xmlString);

    void unsetEmail();
}
