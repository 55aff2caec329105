package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.WSSEntryConfig
 */
public interface WSSEntryConfig extends RegistryEntryConfig {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<WSSEntryConfig> Factory =
            new DocumentFactory<WSSEntryConfig>(
                    TypeSystemHolder.typeSystem,
                    "wssentry3e55type");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "username" attribute
     */
    java.lang.String getUsername();

    /**
     * Gets (as xml) the "username" attribute
     */
    org.apache.xmlbeans.XmlString xgetUsername();

    /**
     * True if has "username" attribute
     */
    boolean isSetUsername();

    /**
     * Sets the "username" attribute
     */
    void setUsername(java.lang.String username);

    /**
     * Sets (as xml) the "username" attribute
     */
    void xsetUsername(org.apache.xmlbeans.XmlString username);

    /**
     * Unsets the "username" attribute
     */
    void unsetUsername();

    /**
     * Gets the "password" attribute
     */
    java.lang.String getPassword();

    /**
     * Gets (as xml) the "password" attribute
     */
    org.apache.xmlbeans.XmlString xgetPassword();

    /**
     * True if has "password" attribute
     */
    boolean isSetPassword();

    /**
     * Sets the "password" attribute
     */
    void setPassword(java.lang.String password);

    /**
     * Sets (as xml) the "password" attribute
     */
    void xsetPassword(org.apache.xmlbeans.XmlString password);

    /**
     * Unsets the "password" attribute
     */
    void unsetPassword();

    /**
     * Gets the "keyIdentifierType" attribute
     */
    KeyIdentifierTypeConfig.Enum getKeyIdentifierType();

    /**
     * Gets (as xml) the "keyIdentifierType" attribute
     */
    KeyIdentifierTypeConfig xgetKeyIdentifierType();

    /**
     * True if has "keyIdentifierType" attribute
     */
    boolean isSetKeyIdentifierType();

    /**
     * Sets the "keyIdentifierType" attribute
     */
    void setKeyIdentifierType(KeyIdentifierTypeConfig.Enum keyIdentifierType);

    /**
     * Sets (as xml) the "keyIdentifierType" attribute
     */
    void xsetKeyIdentifierType(KeyIdentifierTypeConfig keyIdentifierType);

    /**
     * Unsets the "keyIdentifierType" attribute
     */
    void unsetKeyIdentifierType();
}
