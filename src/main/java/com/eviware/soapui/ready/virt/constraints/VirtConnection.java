package com.eviware.soapui.ready.virt.constraints;

/**
 * Accepts separate input and output bandwidth limits for a connection.
 */
public interface VirtConnection {
    void setBandwidth(int inputBandwidth, int outputBandwidth);
}
