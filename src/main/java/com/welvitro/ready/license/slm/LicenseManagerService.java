package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicensedModule;

/**
 * The licence of one module: whether it is valid and what the server granted.
 */
public interface LicenseManagerService {

    LicensedModule getLicensedModule();

    boolean isLicenseValid();

    /**
     * The granted licence, or null when the server granted none.
     */
    ModuleLicenseInfo getLicenseInfo();

    /**
     * Asks the licence server again; returns whether a valid licence is present afterwards.
     */
    boolean refreshLicense();

    /**
     * Asks the licence server for a trial licence; returns whether one was granted.
     */
    boolean requestTrialLicense();
}
