/*
 * Keeps virtual service limits in a configuration object while serving reads from volatile cached
 * copies, so getters never touch the configuration. Each setter records the old cached value,
 * writes the configuration, updates the cache, recomputes the bandwidth flag where bandwidth
 * changed, and fires a property change event last, so listeners read the new value through the
 * getters. The cache is filled from the configuration only in the constructor, so changes made
 * directly on the configuration afterwards are not seen. The error settings are wrapped lazily in
 * one VirtError.
 */
package com.eviware.soapui.ready.virt.constraints;

import com.eviware.soapui.config.VirtConstraintsConfig;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class VirtConstraintsImpl<T extends VirtConstraintsConfig> implements VirtConstraints {
    private final VirtConstraintsConfig config;
    /**
     * Events are fired with this object as source and reach listeners registered through the add
     * methods below.
     */
    private PropertyChangeSupport pcs = new ExtendedPropertyChangeSupport(this);

    private VirtError virtError;

    /**
     * Derived from the two bandwidth caches and rewritten whenever either changes; volatile so
     * threads calling the getters see the latest values without locking.
     */
    private volatile boolean hasBandwidthLimitation = false;
    private volatile int cachedInputBandwidth;
    private volatile int cachedOutputBandwidth;
    private volatile int cachedCongestion;
    private volatile int cachedMaxThreadPoolCapacity;
    private volatile int cachedCorePoolCapacity;
    private volatile long cachedLatency;
    private volatile long cachedMinApplicationDelay;

    public VirtConstraintsImpl(T config) {
        this.config = config;
        cachedInputBandwidth = config.getInputBandwidth();
        cachedOutputBandwidth = config.getOutputBandwidth();
        cachedCongestion = config.getCongestion();
        cachedMaxThreadPoolCapacity = config.getMaxThreadPoolCapacity();
        cachedCorePoolCapacity = config.getCoreThreadPoolCapacity();
        cachedLatency = config.getMinLatency();
        cachedMinApplicationDelay = config.getMinApplicationDelay();

        // Must run after both bandwidth caches are loaded, since it reads them.
        recomputeBandwidthLimitation();
    }


    @Override
    public int getCongestion() {
        return cachedCongestion;
    }

    @Override
    public void setCongestion(int congestion) {
        final int old = cachedCongestion;
        config.setCongestion(congestion);
        cachedCongestion = congestion;
        pcs.firePropertyChange("congestion", old, congestion);

    }

    @Override
    public int getInputBandwidth() {
        return cachedInputBandwidth;
    }

    @Override
    public void setInputBandwidth(int bandwidth) {
        final int old = cachedInputBandwidth;
        config.setInputBandwidth(bandwidth);
        cachedInputBandwidth = bandwidth;
        // Recomputing before firing means a listener calling hasBandwidthLimitation sees the flag
        // for the new bandwidth.
        recomputeBandwidthLimitation();
        pcs.firePropertyChange("inputBandwidth", old, bandwidth);

    }

    @Override
    public int getOutputBandwidth() {
        return cachedOutputBandwidth;
    }

    @Override
    public void setOutputBandwidth(int bandwidth) {
        final int old = cachedOutputBandwidth;
        config.setOutputBandwidth(bandwidth);
        cachedOutputBandwidth = bandwidth;
        recomputeBandwidthLimitation();
        pcs.firePropertyChange("outputBandwidth", old, bandwidth);

    }

    @Override
    public boolean hasBandwidthLimitation() {
        return hasBandwidthLimitation;
    }

    private void recomputeBandwidthLimitation() {
        synchronized (this) {
            // True when either direction is limited: input -1 and output 512 gives true, while
            // both -1 gives false.
            hasBandwidthLimitation = cachedInputBandwidth != VirtConstraints.UNLIMITED_BANDWIDTH || cachedOutputBandwidth != VirtConstraints.UNLIMITED_BANDWIDTH;
        }
    }


    @Override
    public int getMaxThreadPoolCapacity() {
        return cachedMaxThreadPoolCapacity;
    }

    @Override
    public void setMaxThreadPoolCapacity(int capacity) {
        final int old = cachedMaxThreadPoolCapacity;
        config.setMaxThreadPoolCapacity(capacity);
        cachedMaxThreadPoolCapacity = capacity;
        pcs.firePropertyChange("maxThreadPoolCapacity", old, capacity);

    }

    @Override
    public int getCorePoolCapacity() {
        return cachedCorePoolCapacity;
    }

    @Override
    public void setCorePoolCapacity(int capacity) {
        final int old = cachedCorePoolCapacity;
        // Writes the configuration's core thread pool capacity under the shorter property name
        // "corePoolCapacity".
        config.setCoreThreadPoolCapacity(capacity);
        cachedCorePoolCapacity = capacity;
        pcs.firePropertyChange("corePoolCapacity", old, capacity);

    }

    @Override
    public long getLatency() {
        return cachedLatency;
    }

    @Override
    public VirtError getVirtError() {
        // On first call a missing error element is added to the configuration and then wrapped;
        // later calls return the same VirtError instance.
        if (virtError == null) {
            if (this.config.getVirtError() == null) {
                this.config.addNewVirtError();
            }

            virtError = new VirtError(this.config.getVirtError());
        }

        return virtError;
    }

    @Override
    public void setLatency(long latency) {
        final long old = cachedLatency;
        // The configuration stores this value as its minimum latency.
        config.setMinLatency(latency);
        cachedLatency = latency;
        pcs.firePropertyChange("latency", old, latency);

    }

    @Override
    public long getMinApplicationDelay() {
        return cachedMinApplicationDelay;
    }

    @Override
    public void setMinApplicationDelay(long minApplicationDelay) {
        final long old = cachedMinApplicationDelay;
        config.setMinApplicationDelay(minApplicationDelay);
        cachedMinApplicationDelay = minApplicationDelay;
        pcs.firePropertyChange("minApplicationDelay", old, minApplicationDelay);

    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Registers a listener for one property name only, such as "latency" or "inputBandwidth".
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

}
