package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML VirtConstraints type.
 * <p/>
 * This is a complex type.
 */
public interface VirtConstraintsConfig extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final DocumentFactory<VirtConstraintsConfig> Factory = new DocumentFactory<VirtConstraintsConfig>(TypeSystemHolder.typeSystem,
            "virtconstraints6ae1type");
    /**
     * This field reads Factory, so it must stay declared after it. No element here has isSet or
     * unset, so every one, VirtError included, is expected in the XML. Congestion, both bandwidths
     * and both thread pool capacities are int values, so their setters cannot take anything beyond
     * the int range. MinLatency and MinApplicationDelay are long. The interface declares no
     * relation between values, such as core against max thread pool capacity. VirtError is
     * complex: addNewVirtError appends an empty one to fill in, while setVirtError takes an
     * existing value. The x-prefixed methods work on the XmlInt or XmlLong form instead of the
     * Java number.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "Congestion" element
     */
    int getCongestion();

    /**
     * Gets (as xml) the "Congestion" element
     */
    XmlInt xgetCongestion();

    /**
     * Sets the "Congestion" element
     */
    void setCongestion(int congestion);

    /**
     * Sets (as xml) the "Congestion" element
     */
    void xsetCongestion(XmlInt congestion);

    /**
     * Gets the "InputBandwidth" element
     */
    int getInputBandwidth();

    /**
     * Gets (as xml) the "InputBandwidth" element
     */
    XmlInt xgetInputBandwidth();

    /**
     * Sets the "InputBandwidth" element
     */
    void setInputBandwidth(int inputBandwidth);

    /**
     * Sets (as xml) the "InputBandwidth" element
     */
    void xsetInputBandwidth(XmlInt inputBandwidth);

    /**
     * Gets the "OutputBandwidth" element
     */
    int getOutputBandwidth();

    /**
     * Gets (as xml) the "OutputBandwidth" element
     */
    XmlInt xgetOutputBandwidth();

    /**
     * Sets the "OutputBandwidth" element
     */
    void setOutputBandwidth(int outputBandwidth);

    /**
     * Sets (as xml) the "OutputBandwidth" element
     */
    void xsetOutputBandwidth(XmlInt outputBandwidth);

    /**
     * Gets the "MaxThreadPoolCapacity" element
     */
    int getMaxThreadPoolCapacity();

    /**
     * Gets (as xml) the "MaxThreadPoolCapacity" element
     */
    XmlInt xgetMaxThreadPoolCapacity();

    /**
     * Sets the "MaxThreadPoolCapacity" element
     */
    void setMaxThreadPoolCapacity(int maxThreadPoolCapacity);

    /**
     * Sets (as xml) the "MaxThreadPoolCapacity" element
     */
    void xsetMaxThreadPoolCapacity(XmlInt maxThreadPoolCapacity);

    /**
     * Gets the "CoreThreadPoolCapacity" element
     */
    int getCoreThreadPoolCapacity();

    /**
     * Gets (as xml) the "CoreThreadPoolCapacity" element
     */
    XmlInt xgetCoreThreadPoolCapacity();

    /**
     * Sets the "CoreThreadPoolCapacity" element
     */
    void setCoreThreadPoolCapacity(int coreThreadPoolCapacity);

    /**
     * Sets (as xml) the "CoreThreadPoolCapacity" element
     */
    void xsetCoreThreadPoolCapacity(XmlInt coreThreadPoolCapacity);

    /**
     * Gets the "MinLatency" element
     */
    long getMinLatency();

    /**
     * Gets (as xml) the "MinLatency" element
     */
    XmlLong xgetMinLatency();

    /**
     * Sets the "MinLatency" element
     */
    void setMinLatency(long minLatency);

    /**
     * Sets (as xml) the "MinLatency" element
     */
    void xsetMinLatency(XmlLong minLatency);

    /**
     * Gets the "MinApplicationDelay" element
     */
    long getMinApplicationDelay();

    /**
     * Gets (as xml) the "MinApplicationDelay" element
     */
    XmlLong xgetMinApplicationDelay();

    /**
     * Sets the "MinApplicationDelay" element
     */
    void setMinApplicationDelay(long minApplicationDelay);

    /**
     * Sets (as xml) the "MinApplicationDelay" element
     */
    void xsetMinApplicationDelay(XmlLong minApplicationDelay);

    /**
     * Gets the "VirtError" element
     */
    VirtErrorConfig getVirtError();

    /**
     * Sets the "VirtError" element
     */
    void setVirtError(VirtErrorConfig virtError);

    /**
     * Appends and returns a new empty "VirtError" element
     */
    VirtErrorConfig addNewVirtError();
}
