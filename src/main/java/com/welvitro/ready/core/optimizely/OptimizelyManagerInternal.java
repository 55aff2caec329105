package com.welvitro.ready.core.optimizely;

/**
 * Calls made by the application start-up, not by feature code.
 */
public interface OptimizelyManagerInternal {
    /**
     * Called once license data is available, so that the license-derived user attributes stop
     * holding their defaults.
     */
    void completeLicenseDataInitialization();
}
