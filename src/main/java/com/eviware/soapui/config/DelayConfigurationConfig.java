package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML delayConfiguration type.
 *
 * This is a complex type.
 */
public interface DelayConfigurationConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this type to its schema type. delayMode takes its values from DelayModeConfig, which
     * are SINGLE or RANGE. The three delay values are longs, by name milliseconds.
     */
    DocumentFactory<DelayConfigurationConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "delayconfiguration4dfdtype");
    /**
     * Read from Factory after it is initialised. Interface fields initialise in declaration order,
     * so moving this above Factory breaks it.
     */
    org.apache.xmlbeans.SchemaType type = DelayConfigurationConfig.Factory.getType();

    /**
     * Gets the "delayMode" element
     */
    DelayModeConfig.Enum getDelayMode();

    /**
     * Gets (as xml) the "delayMode" element
     */
    DelayModeConfig xgetDelayMode();

    /**
     * Sets the "delayMode" element
     */
    void setDelayMode(DelayModeConfig.Enum delayMode);

    /**
     * Sets (as xml) the "delayMode" element
     */
    void xsetDelayMode(DelayModeConfig delayMode);

    /**
     * Gets the "delayMillis" element
     */
    long getDelayMillis();

    /**
     * Gets (as xml) the "delayMillis" element
     */
    org.apache.xmlbeans.XmlLong xgetDelayMillis();

    /**
     * Sets the "delayMillis" element
     */
    void setDelayMillis(long delayMillis);

    /**
     * Sets (as xml) the "delayMillis" element
     */
    void xsetDelayMillis(org.apache.xmlbeans.XmlLong delayMillis);

    /**
     * Gets the "minDelayMillis" element
     */
    long getMinDelayMillis();

    /**
     * Gets (as xml) the "minDelayMillis" element
     */
    org.apache.xmlbeans.XmlLong xgetMinDelayMillis();

    /**
     * Sets the "minDelayMillis" element
     */
    void setMinDelayMillis(long minDelayMillis);

    /**
     * Sets (as xml) the "minDelayMillis" element
     */
    void xsetMinDelayMillis(org.apache.xmlbeans.XmlLong minDelayMillis);

    /**
     * Gets the "maxDelayMillis" element
     */
    long getMaxDelayMillis();

    /**
     * Gets (as xml) the "maxDelayMillis" element
     */
    org.apache.xmlbeans.XmlLong xgetMaxDelayMillis();

    /**
     * Sets the "maxDelayMillis" element
     */
    void setMaxDelayMillis(long maxDelayMillis);

    /**
     * Sets (as xml) the "maxDelayMillis" element
     */
    void xsetMaxDelayMillis(org.apache.xmlbeans.XmlLong maxDelayMillis);

    /**
     * Gets the "inheritDelayFromService" element
     */
    boolean getInheritDelayFromService();

    /**
     * Gets (as xml) the "inheritDelayFromService" element
     */
    org.apache.xmlbeans.XmlBoolean xgetInheritDelayFromService();

    /**
     * Sets the "inheritDelayFromService" element
     */
    void setInheritDelayFromService(boolean inheritDelayFromService);

    /**
     * Sets (as xml) the "inheritDelayFromService" element
     */
    void xsetInheritDelayFromService(org.apache.xmlbeans.XmlBoolean inheritDelayFromService);
}
