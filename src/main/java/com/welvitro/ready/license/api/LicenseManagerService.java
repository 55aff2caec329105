package com.welvitro.ready.license.api;

import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * The licence of one module as the licence API shows it.
 */
public interface LicenseManagerService {

    LicensedModule getLicensedModule();

    boolean isLicenseValid();

    ModuleLicenseInfo getLicenseInfo();
}
