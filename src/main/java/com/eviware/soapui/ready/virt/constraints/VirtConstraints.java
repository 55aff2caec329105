/*
 * Declares readable and writable virtual service limits: congestion, input and output bandwidth,
 * thread pool sizes, latency and minimum application delay, plus access to the simulated error
 * settings.
 */
package com.eviware.soapui.ready.virt.constraints;

import com.eviware.soapui.ready.virt.constraints.error.VirtError;

public interface VirtConstraints {
    /**
     * Bandwidth value meaning no limit in that direction.
     */
    int UNLIMITED_BANDWIDTH = -1;

    int getCongestion();

    void setCongestion(int congestion);

    int getInputBandwidth();

    void setInputBandwidth(int bandwidth);

    int getOutputBandwidth();

    void setOutputBandwidth(int bandwidth);

    boolean hasBandwidthLimitation();

    int getMaxThreadPoolCapacity();

    void setMaxThreadPoolCapacity(int capacity);

    int getCorePoolCapacity();

    void setCorePoolCapacity(int capacity);

    long getLatency();

    void setLatency(long latency);

    long getMinApplicationDelay();

    void setMinApplicationDelay(long minApplicationDelay);

    VirtError getVirtError();

}
