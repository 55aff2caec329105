package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.WSSAddUsernameEntryConfig
 */
public interface WSSAddUsernameEntryConfig extends WSSEntryConfig {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<WSSAddUsernameEntryConfig> Factory =
            new DocumentFactory<WSSAddUsernameEntryConfig>(
                    TypeSystemHolder.typeSystem,
                    "wssaddusernameentryf9f0type");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "addCreated" attribute
     */
    boolean getAddCreated();

    /**
     * Gets (as xml) the "addCreated" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAddCreated();

    /**
     * True if has "addCreated" attribute
     */
    boolean isSetAddCreated();

    /**
     * Sets the "addCreated" attribute
     */
    void setAddCreated(boolean addCreated);

    /**
     * Sets (as xml) the "addCreated" attribute
     */
    void xsetAddCreated(org.apache.xmlbeans.XmlBoolean addCreated);

    /**
     * Unsets the "addCreated" attribute
     */
    void unsetAddCreated();

    /**
     * Gets the "addNonce" attribute
     */
    boolean getAddNonce();

    /**
     * Gets (as xml) the "addNonce" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAddNonce();

    /**
     * True if has "addNonce" attribute
     */
    boolean isSetAddNonce();

    /**
     * Sets the "addNonce" attribute
     */
    void setAddNonce(boolean addNonce);

    /**
     * Sets (as xml) the "addNonce" attribute
     */
    void xsetAddNonce(org.apache.xmlbeans.XmlBoolean addNonce);

    /**
     * Unsets the "addNonce" attribute
     */
    void unsetAddNonce();

    /**
     * Gets the "passwordType" attribute
     */
    WSSUsernamePasswordPasswordTypeConfig.Enum getPasswordType();

    /**
     * Gets (as xml) the "passwordType" attribute
     */
    WSSUsernamePasswordPasswordTypeConfig xgetPasswordType();

    /**
     * True if has "passwordType" attribute
     */
    boolean isSetPasswordType();

    /**
     * Sets the "passwordType" attribute
     */
    void setPasswordType(WSSUsernamePasswordPasswordTypeConfig.Enum passwordType);

    /**
     * Sets (as xml) the "passwordType" attribute
     */
    void xsetPasswordType(WSSUsernamePasswordPasswordTypeConfig passwordType);

    /**
     * Unsets the "passwordType" attribute
     */
    void unsetPasswordType();
}
