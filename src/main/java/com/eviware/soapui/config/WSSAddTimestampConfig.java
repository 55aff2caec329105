package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.WSSAddTimestampConfig
 */
public interface WSSAddTimestampConfig extends WSSEntryConfig {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<WSSAddTimestampConfig> Factory =
            new DocumentFactory<WSSAddTimestampConfig>(
                    TypeSystemHolder.typeSystem,
                    "wssaddtimestamp2ad6type");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "timeToLive" attribute
     */
    int getTimeToLive();

    /**
     * Gets (as xml) the "timeToLive" attribute
     */
    org.apache.xmlbeans.XmlInt xgetTimeToLive();

    /**
     * True if has "timeToLive" attribute
     */
    boolean isSetTimeToLive();

    /**
     * Sets the "timeToLive" attribute
     */
    void setTimeToLive(int timeToLive);

    /**
     * Sets (as xml) the "timeToLive" attribute
     */
    void xsetTimeToLive(org.apache.xmlbeans.XmlInt timeToLive);

    /**
     * Unsets the "timeToLive" attribute
     */
    void unsetTimeToLive();
}
