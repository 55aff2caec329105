package com.welvitro.ready.license;

import com.welvitro.ready.license.slm.LicenseManagerService;

/**
 * Static licence checks for code that the injector did not build.
 */
public final class StaticLicenseFacade {

    private StaticLicenseFacade() {
    }

    public static LicenseManagerService getLicenseManager(LicensedModule module) {
        return LicenseManagerServiceFactory.getInstance().getLicenseManager(module);
    }

    public static boolean isValidLicensePresent(LicensedModule module) {
        return getLicenseManager(module).isLicenseValid();
    }

    public static boolean atLeastOneValidLicenseAvailable() {
        for (LicenseManagerService manager : LicenseManagerServiceFactory.getInstance().getLicenseManagers()) {
            if (manager.isLicenseValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The test server module when it is licensed, else the virtualization module.
     */
    public static LicensedModule getTestServerOrServiceVModule() {
        return isValidLicensePresent(LicensedModule.TestServer) ? LicensedModule.TestServer : LicensedModule.ServiceV;
    }

    /**
     * The virtualization server module when it is licensed, else the virtualization module.
     */
    public static LicensedModule getVirtServerOrServiceVModule() {
        return isValidLicensePresent(LicensedModule.VirtServer) ? LicensedModule.VirtServer : LicensedModule.ServiceV;
    }
}
