package com.welvitro.ready.core.optimizely;

/**
 * Feature-flag queries that the application makes through Optimizely.
 */
public interface Optimizely {
    /**
     * Whether the AMF protocol support is on for the current user.
     */
    boolean isAmfEnabled();
}
