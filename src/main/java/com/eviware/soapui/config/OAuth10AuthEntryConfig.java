/*
 * Adds OAuth 1.0 fields to the common OAuth entry: a temporary token URI, consumer key and secret,
 * token secret, an optional status for that secret and a starting status. Strings come as plain
 * values or typed XML strings. Statuses come as AccessTokenStatusConfig enumeration values or
 * their typed XML form.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface OAuth10AuthEntryConfig extends OAuthCommonAuthEntryConfig {
    public static final DocumentFactory<OAuth10AuthEntryConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "oauth10authentryaedctype");
    public static final SchemaType type = Factory.getType();

    String getTemporaryTokenURI();

    XmlString xgetTemporaryTokenURI();

    void setTemporaryTokenURI(String temporaryTokenURI);

    void xsetTemporaryTokenURI(XmlString temporaryTokenURI);

    String getConsumerKey();

    XmlString xgetConsumerKey();

    void setConsumerKey(String consumerKey);

    void xsetConsumerKey(XmlString consumerKey);

    String getConsumerSecret();

    XmlString xgetConsumerSecret();

    void setConsumerSecret(String consumerSecret);

    void xsetConsumerSecret(XmlString consumerSecret);

    String getTokenSecret();

    XmlString xgetTokenSecret();

    void setTokenSecret(String tokenSecret);

    void xsetTokenSecret(XmlString tokenSecret);

    AccessTokenStatusConfig.Enum getTokenSecretStatus();

    AccessTokenStatusConfig xgetTokenSecretStatus();

    /**
     * Only the current secret status is optional; isSetTokenSecretStatus tells an absent status
     * apart, and unsetTokenSecretStatus removes it.
     */
    boolean isSetTokenSecretStatus();

    void setTokenSecretStatus(AccessTokenStatusConfig.Enum tokenSecretStatus);

    void xsetTokenSecretStatus(AccessTokenStatusConfig tokenSecretStatus);

    void unsetTokenSecretStatus();

    /**
     * The starting status has no isSet or unset pair, unlike the current status above.
     */
    AccessTokenStatusConfig.Enum getTokenSecretStartingStatus();

    AccessTokenStatusConfig xgetTokenSecretStartingStatus();

    void setTokenSecretStartingStatus(AccessTokenStatusConfig.Enum tokenSecretStartingStatus);

    void xsetTokenSecretStartingStatus(AccessTokenStatusConfig tokenSecretStartingStatus);
}
