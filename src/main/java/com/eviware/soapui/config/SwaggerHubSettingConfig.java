package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML swaggerHubSetting type.
 *
 * This is a complex type.
 */
public interface SwaggerHubSettingConfig extends XmlObject {
    /**
     * The handle string identifies this type in TypeSystemHolder.typeSystem and must match it
     * exactly. Each element here (id, url, username, apiKey) has isSet and unset accessors, so
     * each is optional. Callers should check isSet before reading, because an unset element is
     * absent from the XML.
     */
    DocumentFactory<SwaggerHubSettingConfig> Factory = new DocumentFactory<SwaggerHubSettingConfig>(
            TypeSystemHolder.typeSystem, "swaggerhubsettingf71dtype");
    /**
     * This is resolved from Factory, which must be declared first because interface fields are
     * initialised in textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "id" element
     */
    String getId();

    /**
     * Gets (as xml) the "id" element
     */
    XmlString xgetId();

    /**
     * True if has "id" element
     */
    boolean isSetId();

    /**
     * Sets the "id" element
     */
    void setId(String id);

    /**
     * Sets (as xml) the "id" element
     */
    void xsetId(XmlString id);

    /**
     * Unsets the "id" element
     */
    void unsetId();

    /**
     * Gets the "url" element
     */
    String getUrl();

    /**
     * Gets (as xml) the "url" element
     */
    XmlString xgetUrl();

    /**
     * True if has "url" element
     */
    boolean isSetUrl();

    /**
     * Sets the "url" element
     */
    void setUrl(String url);

    /**
     * Sets (as xml) the "url" element
     */
    void xsetUrl(XmlString url);

    /**
     * Unsets the "url" element
     */
    void unsetUrl();

    /**
     * Gets the "username" element
     */
    String getUsername();

    /**
     * Gets (as xml) the "username" element
     */
    XmlString xgetUsername();

    /**
     * True if has "username" element
     */
    boolean isSetUsername();

    /**
     * Sets the "username" element
     */
    void setUsername(String username);

    /**
     * Sets (as xml) the "username" element
     */
    void xsetUsername(XmlString username);

    /**
     * Unsets the "username" element
     */
    void unsetUsername();

    /**
     * Gets the "apiKey" element
     */
    String getApiKey();

    /**
     * Gets (as xml) the "apiKey" element
     */
    XmlString xgetApiKey();

    /**
     * True if has "apiKey" element
     */
    boolean isSetApiKey();

    /**
     * Sets the "apiKey" element
     */
    void setApiKey(String apiKey);

    /**
     * Sets (as xml) the "apiKey" element
     */
    void xsetApiKey(XmlString apiKey);

    /**
     * Unsets the "apiKey" element
     */
    void unsetApiKey();
}
