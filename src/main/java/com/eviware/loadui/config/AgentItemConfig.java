package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML agentItem.
 * <p/>
 * This is a complex type.
 */
public interface AgentItemConfig extends ModelItemConfig {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<AgentItemConfig> Factory = new DocumentFactory<AgentItemConfig>(TypeSystemHolder.typeSystem, "agentitem2c8ftype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "url" attribute
     */
    java.lang.String getUrl();

    /**
     * Gets (as xml) the "url" attribute
     */
    org.apache.xmlbeans.XmlString xgetUrl();

    /**
     * True if has "url" attribute
     */
    boolean isSetUrl();

    /**
     * Sets the "url" attribute
     */
    void setUrl(java.lang.String url);

    /**
     * Sets (as xml) the "url" attribute
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);

    /**
     * Unsets the "url" attribute
     */
    void unsetUrl();

    /**
     * Gets the "enabled" attribute
     */
    boolean getEnabled();

    /**
     * Gets (as xml) the "enabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();

    /**
     * True if has "enabled" attribute
     */
    boolean isSetEnabled();

    /**
     * Sets the "enabled" attribute
     */
    void setEnabled(boolean enabled);

    /**
     * Sets (as xml) the "enabled" attribute
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

    /**
     * Unsets the "enabled" attribute
     */
    void unsetEnabled();
}
